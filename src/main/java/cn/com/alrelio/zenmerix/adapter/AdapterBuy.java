/*
 * Feeds a RecyclerView whose first row is a caller-supplied header view and whose other rows are
 * ProductSpecal items. getItemViewType marks position 0 as the header. onCreateViewHolder wraps
 * either the header or a freshly inflated item_listview_buy layout in a TextViewHolder, and
 * onBindViewHolder fills only item rows. Tapping an item row starts ActivityBuyDetail with the
 * product serialized to JSON as the "proinfo" extra.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.ActivityBuyDetail;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterBuy extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ProductSpecal> list;

    Context context;

    /**
     * Shown as row 0; the same View instance is wrapped whenever a header holder is created.
     */
    View header;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    public AdapterBuy(List<ProductSpecal> list, Context context, View header) {
        super();
        this.list = list;
        this.context = context;
        this.header = header;

    }


    /**
     * Only position 0 is the header, whatever the list holds, so an empty list still yields a
     * single header row.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder holder = null;
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            // The header view is used as given; onBindViewHolder never reads the holder fields for
            // it, so the lookups in TextViewHolder don't matter here.
            holder = new TextViewHolder(header);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_listview_buy, parent, false);
            holder = new TextViewHolder(v);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!isHeader(position)) {
            // position 0 is the header, so items are shifted by one
            final ProductSpecal p = list.get(position - 1);
            final TextViewHolder tvh = (TextViewHolder) holder;
            ImageLoader.getInstance().displayImage(Constance.HTTP_URL + p.getPic(), tvh.iv, App.normalOption);
            tvh.tv_name.setText(p.getName());
            tvh.tv_price.setText("￥" + p.getPrice());
            tvh.tv_price_old.setText("原价:￥" + p.getPrice_other());
            // Draws the old price struck through; with price 80 and price_other 100 the row shows
            // "￥80" and a struck-through old price of 100 after its label.
            tvh.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Made non-clickable so the button doesn't consume taps, leaving them to the row's
            // click listener.
            tvh.btn_buy.setClickable(false);


            // The listener captures the final product p, so each row opens the detail screen for
            // the product it was last bound to.
            tvh.view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityBuyDetail.class);
                    intent.putExtra("proinfo", JsonUtil.getJson(p));
                    context.startActivity(intent);
                }
            });

        }

    }


    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // One extra row for the header: 3 products give 4 rows, and positions 1 to 3 map to list
        // indices 0 to 2.
        return list.size() + 1;
    }

    /**
     * Holds an item row's views; for the header only the view itself is needed, because its other
     * fields are never read.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {


        View view;

        public ImageView iv;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_price_old;

        public Button btn_buy;

        public TextViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
            btn_buy = (Button) itemView.findViewById(R.id.btn_buy);
        }


    }

}
