/*
 * Fills each flash-sale row with the product image, name, remark, currency-prefixed prices, the
 * remaining count and a progress bar, and enables or fades the buy button. The bar animates from
 * the percent stored for that position in the fragment's hisToryPercentArray toward the item's
 * percent, so that array must be at least as long as the list. The holder keeps its running
 * animator so a rebind can cancel it. Taps on the button and on the row both reach this adapter's
 * onClick, which reads the FlashSaleShop from the view's tag and forwards it to the listener; if
 * no listener is set, taps do nothing.
 */
package com.valvitor.mall.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitor.mall.R;
import com.valvitor.mall.entity.FlashSaleShop;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.fragment.WJMiaoShaFragment;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.utils.PriceTextFormatUtil;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.FilletImageViewV2;
import com.valvitor.mall.widget.JinDuProgressBar;

import java.util.List;

public class WJMiaoShaShopFragmentAdapter extends RecyclerView.Adapter<WJMiaoShaShopFragmentAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Used both to inflate rows, through getActivity(), and to reach the shared
     * hisToryPercentArray, so rows can only be created while the fragment has an activity.
     */
    private WJMiaoShaFragment fragment;
    private List<FlashSaleShop> flashSaleShopList;

    /**
     * Read once in the constructor; its money text is the prefix of both prices.
     */
    private SysPubTextModel sysPubTextModel;

    public void setOnWjMiaoShaItemClickListener(OnWjMiaoShaItemClickListener onWjMiaoShaItemClickListener) {
        this.onWjMiaoShaItemClickListener = onWjMiaoShaItemClickListener;
    }

    /**
     * May stay null; onClick checks it before every call.
     */
    private OnWjMiaoShaItemClickListener onWjMiaoShaItemClickListener;

    public WJMiaoShaShopFragmentAdapter(List<FlashSaleShop> flashSaleShopList, WJMiaoShaFragment fragment) {
        this.flashSaleShopList = flashSaleShopList;
        this.fragment = fragment;
        sysPubTextModel = SPMobileApplication.getInstance().getSysPubTextModel();
    }

    @Override
    public WJMiaoShaShopFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_fragment_wj_miao_sha, parent, false);
        return new WJMiaoShaShopFragmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WJMiaoShaShopFragmentAdapter.ViewHolder holder, final int position) {
        final FlashSaleShop model = flashSaleShopList.get(position);
        // Loaded through the application context, so the request is not tied to the fragment's
        // lifecycle; the same image shows while loading and on error.
        Glide.with(SPMobileApplication.getInstance())
                .load(SPUtils.returnHaveHttpoHttps(model.getOriginal_img()))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.icon_nopic)
                .error(R.drawable.icon_nopic)
                .into(holder.filletImageView);
        // A recycled holder may still animate or show another row: that animation is stopped and
        // the bar starts from the percent this position last reached. With a percent of 0 or
        // less, it stays there.
        if (holder.animator != null) {
            holder.animator.cancel();
        }
        holder.jinDuProgressBar.setCurrentProgress(fragment.hisToryPercentArray[position], 100);
        if (model.getPercent() > 0) {
            // The history of the list this row was bound from: a reload makes a new array, which
            // an animation still running for the old list must not index.
            final float[] history = fragment.hisToryPercentArray;
            // Each frame draws history + value × (target − history). For example, with history 30
            // and target 80, a value of 0.5 draws 55. Results of 100 or more are capped at 100.
            // When the target is at or below the history, the product is never positive, so no
            // frame redraws and the bar stays at the history.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatorValue = (float) animation.getAnimatedValue();
                    float percent = animatorValue * (model.getPercent() - history[position]);
                    if (percent > 0) {
                        percent = percent + history[position];
                        if (percent >= 100) {
                            percent = 100f;
                        }
                        holder.jinDuProgressBar.setCurrentProgress(percent, 100);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android's cancel() calls onAnimationEnd after onAnimationCancel, so a rebind
                    // that cancels this animation still stores the target as the new starting
                    // point.
                    history[position] = model.getPercent();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
            // Kept so the next bind of this holder can cancel it. When a bind has no positive
            // percent, the older animator stays here.
            holder.animator = animator;
        }


        holder.tvgoodsName.setText(StringUtils.getInstance().isEmptyValue(model.getGoods_name()));
        holder.tvgoodsRemark.setText(StringUtils.getInstance().isEmptyValue(model.getGoods_remark()));

        // The shop price is struck through by the flag set in the ViewHolder.
        holder.tvPrice.setText(String.format("%s%s", sysPubTextModel.getMoney_account(), PriceTextFormatUtil.subZeroAndDot(model.getPrice())));
        holder.tvShopPrice.setText(String.format("%s%s", sysPubTextModel.getMoney_account(), PriceTextFormatUtil.subZeroAndDot(model.getShop_price())));
        // The remainder is shown inside a fixed Chinese label.
        holder.tvRemainder.setText(String.format("剩下%s件", model.getRemainder()));
        // Both branches set the enabled state and the background, because a reused holder keeps
        // whatever the previous row set.
        if (model.getType() == 1 || model.getType() == 3 || model.getPercent() >= 100) {
            holder.btQianggou.setEnabled(false);
            holder.btQianggou.setBackgroundResource(R.drawable.shape_rectangle_solid_appthemecolor_alphe50_corner50);
        } else {
            holder.btQianggou.setBackgroundResource(R.drawable.shape_rectangle_solid_appthemecolor_corner50);
            holder.btQianggou.setEnabled(true);
        }

        holder.btQianggou.setText("马上抢");
        holder.btQianggou.setTextColor(Color.WHITE);
        // The tags are replaced on every bind, so onClick always gets the model of the row now
        // shown.
        holder.btQianggou.setOnClickListener(this);
        holder.btQianggou.setTag(model);
        holder.constraintLayout.setTag(model);
        holder.constraintLayout.setOnClickListener(this);


    }

    @Override
    public int getItemCount() {
        // The list is stored, not copied, so changes made through the caller's reference show up
        // here.
        return flashSaleShopList.size();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; clicks from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.bt_v_item_fragment_wj_miaosha_qianggou:
                if (onWjMiaoShaItemClickListener != null) {
                    FlashSaleShop flashSaleShop = (FlashSaleShop) v.getTag();
                    onWjMiaoShaItemClickListener.onItemGoToBuyListener(flashSaleShop);
                }
                break;
            case R.id.cns_item_fragment_wj_miao_sha:
                if (onWjMiaoShaItemClickListener != null) {
                    FlashSaleShop flashSaleShop = (FlashSaleShop) v.getTag();
                    onWjMiaoShaItemClickListener.onItemClickListener(flashSaleShop);
                }
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FilletImageViewV2 filletImageView;
        TextView tvgoodsName;
        TextView tvgoodsRemark;
        TextView tvPrice;
        TextView tvShopPrice;
        TextView tvRemainder;
        Button btQianggou;
        JinDuProgressBar jinDuProgressBar;
        ConstraintLayout constraintLayout;
        /**
         * Null until this holder is first bound with a positive percent.
         */
        ValueAnimator animator;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.cns_item_fragment_wj_miao_sha);
            filletImageView = itemView.findViewById(R.id.item_fragment_wj_miaosha_filltimageview);
            tvgoodsName = itemView.findViewById(R.id.tv_item_fragment_wj_miao_sha_title);
            tvgoodsRemark = itemView.findViewById(R.id.tv_item_fragment_wj_miao_sha_jieshi);
            tvPrice = itemView.findViewById(R.id.tv_item_fragment_wj_miao_sha_markprice);
            tvShopPrice = itemView.findViewById(R.id.tv_item_fragment_wj_miao_sha_heng_markprice);
            // Set once per holder, because paint flags persist across binds.
            tvShopPrice.getPaint().setFlags(tvShopPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvRemainder = itemView.findViewById(R.id.tv_item_fragment_wj_miaosha_relaseseian);
            btQianggou = itemView.findViewById(R.id.bt_v_item_fragment_wj_miaosha_qianggou);
            jinDuProgressBar = itemView.findViewById(R.id.jin_item_fragment_wj_miaosha_jinduprogressbar);
        }
    }

    public interface OnWjMiaoShaItemClickListener {
        public void onItemClickListener(FlashSaleShop flashSaleShop);

        public void onItemGoToBuyListener(FlashSaleShop flashSaleShop);
    }
}
