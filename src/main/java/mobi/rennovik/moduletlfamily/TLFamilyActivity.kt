/*
 * Shows a three-column grid of family apps that are fetched over the network, with the first entry
 * drawn as a full-width header. onCreate sets up the toolbar and adapter, then either shows the
 * empty view at once (no network) or shows a spinner and asks FamilyHttpRequest for data, passing
 * the activity as the GetDataListener. requestSuccess later swaps the spinner for the list or the
 * empty view. The data goes through FamilyUtil.getPageList into the adapter. The adapter picks a
 * header or item layout by position, and each button either launches the installed package or
 * opens its download URL.
 */
package mobi.rennovik.moduletlfamily

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import mobi.rennovik.moduletlfamily.common.FamilyHttpRequest
import mobi.rennovik.moduletlfamily.common.FamilyItemData
import mobi.rennovik.moduletlfamily.common.GetDataListener
import mobi.rennovik.moduletlfamily.utils.FamilyUtil
import mobi.rennovik.moduletlfamily.utils.SystemUtils

class TLFamilyActivity : AppCompatActivity(), GetDataListener {

    companion object {
        const val EXTRA_NAME = "extra_name"
    }

    private lateinit var mAdapter: TlFamilyAdapter

    /**
     * initview must run before any request, because requestSuccess uses mAdapter, which is a
     * lateinit set there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trust_family_activity)
        initview()
        // With no network, no request is sent, the spinner's state is left unchanged and only the
        // empty view is shown.
        if (FamilyUtil.isNetworkAvailable(this)) {
            findViewById<LinearLayout>(R.id.empty_ll).visibility = View.GONE
            findViewById<RecyclerView>(R.id.family_list).visibility = View.GONE
            findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
            FamilyHttpRequest.getInstance().getData(this)
        } else {
            findViewById<LinearLayout>(R.id.empty_ll).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.family_list).visibility = View.GONE
        }
    }

    fun initview() {
        mAdapter = TlFamilyAdapter()
        // The "app_store" extra overrides the toolbar title; without it the title falls back to
        // the trust_family string resource.
        intent.extras?.getString("app_store")?.let {
            findViewById<Toolbar>(R.id.toolbar).title = it
        } ?: findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.trust_family)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back)
        val manager = GridLayoutManager(this@TLFamilyActivity, 3)
        // The grid has 3 spans, so position 0 fills a whole row while positions 1, 2 and 3 share
        // the next row, one column each.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                //span 参数值为 3，所以设置为 3 的布局将会独占一行
                    0 -> 3
                //其他情况只占一个
                    else -> 1
                }
            }
        }

        findViewById<RecyclerView>(R.id.family_list).layoutManager = manager
        val view = findViewById<RecyclerView>(R.id.family_list)
        view.adapter = mAdapter
    }

    /**
     * A null result means the empty view is shown; otherwise the result is cast to a list of
     * FamilyItemData. Every view change is posted through runOnUiThread, so this callback can be
     * invoked from any thread.
     */
    override fun requestSuccess(result: Any?) {
        Log.d("FamilyHttpRequest","a")
        result?.also {
            runOnUiThread {
                Log.d("FamilyHttpRequest","c")
                findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
                findViewById<RecyclerView>(R.id.family_list).visibility = View.VISIBLE
                val familyList = result as List<FamilyItemData>
                // A missing intent or missing EXTRA_NAME both become an empty string before it is
                // passed to getPageList.
                val stringExtra = intent?.run {
                    if (getStringExtra(EXTRA_NAME) == null)
                        ""
                    else
                        getStringExtra(EXTRA_NAME)
                } ?: ""
                // setData only replaces the list reference, so notifyDataSetChanged is needed to
                // make the grid redraw.
                mAdapter.setData(FamilyUtil.getPageList(this, stringExtra, familyList ) as ArrayList<FamilyItemData>)
                mAdapter.notifyDataSetChanged()
            }
        } ?: runOnUiThread {
            Log.d("FamilyHttpRequest","b")
            findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_ll).visibility = View.VISIBLE
        }
    }

    /**
     * The home id comes from the toolbar navigation icon and closes the screen; every item reports
     * handled by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }


    open inner class FamilyItemViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIconIv: ImageView = itemView.findViewById<ImageView>(R.id.icon_iv)
        val mTitle: TextView = itemView.findViewById<TextView>(R.id.title)
        val mCharge: TextView = itemView.findViewById<TextView>(R.id.charge_type)
        val mBtn: TextView = itemView.findViewById<TextView>(R.id.btn)
    }

    /**
     * Extends the item holder, so the header row also gets the title, charge, button and icon
     * bindings on top of its large image and description.
     */
    inner class FamilyHeadViewHolder (itemView: View) : FamilyItemViewHolder(itemView) {
        val mBigIv: ImageView = itemView.findViewById<ImageView>(R.id.big_iv)
        val mDesc: TextView = itemView.findViewById<TextView>(R.id.desc)
    }


    /**
     * Position 0 is always given HEADER_TYPE, so onBindViewHolder can safely cast the holder at
     * that position to FamilyHeadViewHolder.
     */
    inner class TlFamilyAdapter : RecyclerView.Adapter<FamilyItemViewHolder>(){
        val HEADER_TYPE: Int = 0
        var mDataList = arrayListOf<FamilyItemData>()
        val ORIGIN_TYPE: Int = 1
        fun setData(dataList: ArrayList<FamilyItemData>){
            mDataList = dataList
        }
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): FamilyItemViewHolder {
            val holder : FamilyItemViewHolder
            if (viewType == HEADER_TYPE){
                val view = LayoutInflater.from(this@TLFamilyActivity).inflate(R.layout.family_header_layout,parent, false)
                holder = FamilyHeadViewHolder(view)
            }else{
                val view = LayoutInflater.from(this@TLFamilyActivity).inflate(R.layout.family_item,parent, false)
                holder = FamilyItemViewHolder(view)
            }
            return holder
        }

        /**
         * The header-only fields are filled first, and then the shared fields are filled for every
         * row, including position 0.
         */
        override fun onBindViewHolder(holder: FamilyItemViewHolder?, position: Int) {
            val data = mDataList[position]
            if (position == 0){
                val headHolder = holder as FamilyHeadViewHolder
                headHolder.mBigIv.layoutParams.width = SystemUtils.getScreenWidth(this@TLFamilyActivity) - SystemUtils.dp2Px(10)
                // The height is half the width plus 30 pixels; for example, a width of 1040 gives
                // a height of 520 + 30 = 550.
                headHolder.mBigIv.layoutParams.height = (SystemUtils.getScreenWidth(this@TLFamilyActivity) - SystemUtils.dp2Px(10))/2 + 30
                Glide.with(this@TLFamilyActivity).load(data.big_img).apply(RequestOptions().centerCrop()).into(headHolder.mBigIv)
                headHolder.mDesc.text = data.desc
            }

            holder!!.mTitle.text = data.title
            // Only the exact string "0" shows the free label; any other value, including an empty
            // one, shows the pro label.
            if (data.charge_type == "0"){
                holder.mCharge.text = this@TLFamilyActivity.getString(R.string.free)
            }else{
                holder.mCharge.text = this@TLFamilyActivity.getString(R.string.pro)
            }
            // The listener is set again on every bind because holders are recycled, so a reused
            // button must not keep the previous row's action.
            if (data.isIsinstalled){
                holder.mBtn.text = this@TLFamilyActivity.getString(R.string.open)
                holder.mBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        FamilyUtil.launchPkg(this@TLFamilyActivity, data.pkg_name)
                    }
                })
            }else{
                holder.mBtn.text = this@TLFamilyActivity.getString(R.string.download)
                holder.mBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        FamilyUtil.openUrl(this@TLFamilyActivity, data.url)
                    }
                })
            }

            Glide.with(this@TLFamilyActivity).load(data.icon).into(holder.mIconIv)

        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) HEADER_TYPE else ORIGIN_TYPE
        }
    }
}
