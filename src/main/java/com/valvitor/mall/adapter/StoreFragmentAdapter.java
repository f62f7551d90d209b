/*
 * Lists stores with a face image, an agency name and, when a user location was saved earlier, the
 * straight-line distance to each store. The constructor reads the saved longitude and latitude
 * from SPSaveData only once, so a location saved later shows up only in a newly built adapter.
 * onBindViewHolder computes the distance for each row with the map library's DistanceUtil and tags
 * the row layout with its StoreModel. onClick reads that tag back and passes it to the registered
 * OnStoreFragmentItemClickListener.
 */
package com.valvitor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.StoreModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import java.util.List;

public class StoreFragmentAdapter extends RecyclerView.Adapter<StoreFragmentAdapter.ViewHolder> implements View.OnClickListener {

    private List<StoreModel> storeModelList;
    private Activity activity;
    private double longitude;
    private double latitude;
    /**
     * True only when a saved longitude string was found at construction; it decides for every row
     * whether the distance line is shown.
     */
    private boolean isHaveLonLat;

    public void setOnStoreFragmentItemClickListener(OnStoreFragmentItemClickListener onStoreFragmentItemClickListener) {
        this.onStoreFragmentItemClickListener = onStoreFragmentItemClickListener;
    }

    private OnStoreFragmentItemClickListener onStoreFragmentItemClickListener;

    public StoreFragmentAdapter(List<StoreModel> storeModelList, Activity activity) {
        this.storeModelList = storeModelList;
        this.activity = activity;
        String longitudes = SPSaveData.getString(SPMobileApplication.getInstance(), "longitude");
        // Only the longitude string is checked here; when it is present, the saved latitude must
        // also be a numeric string, since it is passed to parseDouble as well.
        if (StringUtils.getInstance().isEmpty(longitudes)) {
            isHaveLonLat = false;
        } else {
            isHaveLonLat = true;
            latitude = Double.parseDouble(SPSaveData.getString(SPMobileApplication.getInstance(), "latitude"));
            longitude = Double.parseDouble(longitudes);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_fragment_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHaveLonLat) {
            holder.llDistance.setVisibility(View.VISIBLE);
            double storeLatitude;
            // An empty store latitude or longitude falls back to 0, so the distance is then
            // measured to the point 0,0 instead of being skipped.
            if (StringUtils.getInstance().isEmpty(storeModelList.get(position).getLatitude())) {
                storeLatitude = 0;
            } else {
                storeLatitude = Double.parseDouble(storeModelList.get(position).getLatitude());
            }
            double storeLongitude;
            if (StringUtils.getInstance().isEmpty(storeModelList.get(position).getLongitude())) {
                storeLongitude = 0;
            } else {
                storeLongitude = Double.parseDouble(storeModelList.get(position).getLongitude());
            }
            // The int cast truncates the result before the "m" suffix is added, e.g. 1523.8
            // becomes "1523m"; no switch to larger units happens.
            double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(storeLatitude, storeLongitude));
            holder.tvDistance.setText(String.format("%sm", String.valueOf((int) distance)));
        } else {
            holder.llDistance.setVisibility(View.GONE);
        }
        Glide.with(activity).load(SPUtils.returnHaveHttpoHttps(storeModelList.get(position).getFace_img())).asBitmap().into(holder.ivFaceImageView);
        holder.tvAgency.setText(StringUtils.getInstance().isEmptyValue(storeModelList.get(position).getAgency_name()));
        // The tag and the listener go on the inner row layout, whose id is what onClick switches
        // on; the tag is refreshed on each bind so a recycled row reports its current store.
        holder.llItem.setTag(storeModelList.get(position));
        holder.llItem.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return storeModelList.size();
    }

    @Override
    public void onClick(View v) {
        // Only the row layout id is handled; any other view routed to this listener is ignored.
        switch (v.getId()) {
            case R.id.ll_item_fragment_store_item:
                if (onStoreFragmentItemClickListener != null) {
                    StoreModel storeModel = (StoreModel) v.getTag();
                    onStoreFragmentItemClickListener.onStoreItemClick(storeModel);
                }
                break;
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        ImageView ivFaceImageView;
        TextView tvAgency;
        TextView tvDistance;
        LinearLayout llDistance;

        public ViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item_fragment_store_item);
            ivFaceImageView = view.findViewById(R.id.iv_item_fragment_store_pic);
            tvAgency = view.findViewById(R.id.tv_item_fragment_store_agency);
            tvDistance = view.findViewById(R.id.tv_item_fragment_find_store_distance);
            llDistance = view.findViewById(R.id.ll_item_fragment_store_distance);

        }
    }

    public interface OnStoreFragmentItemClickListener {
        void onStoreItemClick(StoreModel storeModel);
    }
}
