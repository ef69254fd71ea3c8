/*
 * Caches one backup list row's icon, name and size views for BackupItemAdapter, and lets the
 * adapter stop the row's running animation when the row leaves the window.
 */
package mobi.renrodor.appbackup.backup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ars.apk.SmartConverterapk.R;

public class BackupItemViewHolder extends RecyclerView.ViewHolder {

    TextView sizeText;
    TextView nameText;
    ImageView icon;

    public BackupItemViewHolder(View itemView) {
        super(itemView);

        icon = (ImageView)itemView.findViewById(R.id.backup_icon);
        nameText = (TextView)itemView.findViewById(R.id.item_name_text);
        sizeText = (TextView)itemView.findViewById(R.id.size_text);
    }

    /**
     * Called on detach, before the row can be bound again.
     */
    public void clearItemAnimation(){
        itemView.clearAnimation();
    }

}
