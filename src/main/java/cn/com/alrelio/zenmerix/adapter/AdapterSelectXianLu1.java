/*
 * Binds a list of ProductSpecal items into RecyclerView rows inflated from lv_luxian_item, showing
 * each item's picture, name and whole-number price. The view holder looks up the row's views once,
 * when it is created. onBindViewHolder then fills them for a position and attaches a click handler
 * that opens ActivityXianluDetail with the tapped item under the "zone" extra. The list and
 * context are kept by reference, so later changes to the caller's list show only after the adapter
 * is notified.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityXianluDetail;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterSelectXianLu1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProductSpecal> list;
    Context context;

    public AdapterSelectXianLu1(List<ProductSpecal> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing viewGroup with attachToRoot false gives the row layout params from the parent,
        // while RecyclerView itself adds the row.
        View view = LayoutInflater.from(context).inflate(R.layout.lv_luxian_item, viewGroup,false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // p is final so the anonymous click listener can capture it; each bind installs a new
        // listener, so a recycled row opens the item it currently shows.
        final ProductSpecal p = list.get(i);
        TextViewHolder tvh = (TextViewHolder) viewHolder;
        // The image address is Constance.HTTP_URL followed by the item's pic path.
        ImageLoader.getInstance().displayImage(Constance.HTTP_URL + p.getPic(),tvh.iv);
        ImageLoader.getInstance().displayImage(Constance.HTTP_URL + p.getPic(), tvh.iv);
        tvh.tvName.setText( p.getName());
        // The int cast truncates toward zero, so a price of 99.9 shows as "99"; the empty-string
        // prefix turns the int into text.
        tvh.tvPrice.setText(""+(int)p.getPrice());

        tvh.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ActivityXianluDetail.class);
                // The item travels under the key "zone".
                intent.putExtra("zone", p);
                // Without FLAG_ACTIVITY_NEW_TASK this start needs context to be an Activity.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // list must be non-null; its size is the row count.
        return list.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {


        ImageView iv;
        TextView tvName, tvDesc;
        TextView tvPrice;
        View view;

        /**
         * tvDesc is looked up here but never filled in onBindViewHolder.
         */
        public TextViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv = (ImageView) itemView.findViewById(R.id.iv);
            // This lookup overwrites the one above, so iv ends up as the R.id.iv_xianlu view.
            iv = (ImageView) itemView.findViewById(R.id.iv_xianlu);
            tvName = (TextView) itemView.findViewById(R.id.tv_xianlu_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_ganshou);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_xianlu_price_text);


        }
    }
}
