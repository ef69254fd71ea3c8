/*
 * Binds AppInfo entries to rows that show each app's name, size and icon in the backup dialog's
 * list. It reads the list it is given directly, so rows appear as the owner adds to that list and
 * calls notifyDataSetChanged. Newly reached rows play an entrance animation, and a row's animation
 * is cleared when it detaches, so a recycled view does not carry it on.
 */
package mobi.renrodor.appbackup.backup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

import ars.apk.SmartConverterapk.R;
import mobi.renrodor.common.app.AppInfo;

public class BackupItemAdapter extends RecyclerView.Adapter<BackupItemViewHolder> {

    private Context context;
    private List<AppInfo> items;

    /**
     * Highest position animated so far; it starts at 0, so the first row is never animated.
     */
    private int lastAnimatedPosition = 0;

    public BackupItemAdapter(Context context, @NonNull List<AppInfo> list){
        this.context = context;
        items = list;
    }

    @Override
    public BackupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BackupItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(BackupItemViewHolder holder) {
        clearHolderAnimation(holder);
    }

    public void clearHolderAnimation(BackupItemViewHolder holder) {
        holder.clearItemAnimation();
    }

    public BackupItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.backup_list_item, parent, false);
        return new BackupItemViewHolder(view);
    }

    public void bindItem(BackupItemViewHolder holder, final int position) {
        // Positions outside the list leave the holder untouched.
        if(items != null && items.size() > position){
            animateItem(holder.itemView, position);

            final AppInfo info = items.get(position);
            holder.sizeText.setText(info.getFormattedSize());
            holder.nameText.setText(info.getAppName());
            holder.icon.setImageDrawable(info.getIcon());
        }
    }

    private void animateItem(View view, int position){
        // Only positions beyond the highest seen so far animate: binding 1, 2, 3 animates each,
        // while rebinding 2 after scrolling back does not.
        if(position > lastAnimatedPosition){
            lastAnimatedPosition = position;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out_from_left_fast);
            view.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(items == null || items.size() == 0){
            return 0;
        }else{
            return items.size();
        }
    }
}
