/*
 * Binds a list of SdkPayType entries into RecyclerView rows, each showing an icon loaded by
 * Picasso, a name and a check image. The check image is picked on every bind from the item's
 * first-choice flag. A click on a row reports that row's current adapter position to the listener
 * given through setListener. All view, layout and drawable ids are looked up by name at runtime
 * through ResourceUtils.
 */
package com.zc.jwxsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zc.jwxsdk.entity.pay.SdkPayType;
import com.zc.jwxsdk.utils.ResourceUtils;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {


    /**
     * Finds its three views by resource name once, so each later bind reuses them instead of
     * searching the row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvPayName;
        ImageView ivCb;
        public ViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(ResourceUtils.getResourceId("id", "sdk_iv_payItem_icon"));
            tvPayName = view.findViewById(ResourceUtils.getResourceId("id","sdk_tv_payItem_name"));
            ivCb  = view.findViewById(ResourceUtils.getResourceId("id", "sdk_iv_payCb"));
        }
    }

    /**
     * Stored as passed in the constructor, not copied, and read directly by getItemCount and
     * onBindViewHolder.
     */
    private List<SdkPayType> payTypes;
    private Context context;
    private IPayChoiceListener listener;

    public PayAdapter(Context context, List<SdkPayType> payTypes){
        this.context = context;
        this.payTypes = payTypes;
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    public void setListener(IPayChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SdkPayType item = payTypes.get(position);
        Picasso.with(context)
                .load(item.getPay_icon())
                .into(holder.ivLogo);
        holder.tvPayName.setText(item.getPay_name());
        // Only the value 1 marks the row as checked; 0 or any other value shows the unchecked
        // image. Every bind sets one of the two images, so a recycled row never keeps the previous
        // item's check.
        if (item.isIs_first_choice() == 1) {
            holder.ivCb.setImageResource(ResourceUtils.getResourceId("drawable", "jwx_cb_check"));
        }else{
            holder.ivCb.setImageResource(ResourceUtils.getResourceId("drawable", "jwx_cb_uncheck"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items move; it can be NO_POSITION (-1) while the row is
                // being removed. setListener must be called before any row is clicked.
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("layout", "jwx_item_pay_type_p"), null);
        return new ViewHolder(view);
    }

    public interface IPayChoiceListener {
        void onItemClick(int position);
    }
}
