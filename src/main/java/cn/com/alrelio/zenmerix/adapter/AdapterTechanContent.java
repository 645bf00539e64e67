/*
 * Shows product rows with a price, a short memo, a rounded picture, a two-line name and an add
 * button. Tapping add calls the AddCartListener registered through setAddListener, passing the
 * row's picture view and its product. With no listener set, the tap does nothing. Rows are
 * recycled through a ContentViewHolder kept in each view's tag.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.EllipsizeText;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterTechanContent extends BaseAdapter {

    Context context;
    List<ProductSpecal> datas;
    private AddCartListener addListener;

    public AdapterTechanContent(List<ProductSpecal> datas, Context context) {
        super();
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // p is final so the click listener created below can capture this row's product.
        final ProductSpecal p = datas.get(position);
        ContentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_techan_content_item, null);
            holder = new ContentViewHolder();
            holder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.etName = (EllipsizeText) convertView.findViewById(R.id.tv_name);
            holder.tvMemo = (TextView) convertView.findViewById(R.id.tv_memo);
            holder.ivPro = (ImageView) convertView.findViewById(R.id.iv_pro);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        // iv captures this row's picture view so the add callback receives the exact ImageView on
        // screen.
        final ImageView iv = holder.ivPro;
        // The ".##" pattern has no required integer digit and at most two fraction digits, so 12.5
        // shows as "¥12.5", 3.456 as "¥3.46" and 0.5 as "¥.5".
        DecimalFormat df = new DecimalFormat(".##");
        holder.tvPrice.setText("¥"+df.format(p.getPrice()));
        // The memo line shows the first three characters of the product name, or all of a shorter
        // one.
        holder.tvMemo.setText(p.getName().substring(0,Math.min(3, p.getName().length())));
        ImageLoader.getInstance().displayImage(
                Constance.HTTP_URL + p.getPic(), holder.ivPro, App.roundedOption);
        holder.etName.setText(p.getName());
        holder.etName.setMaxLines(2);
        // A new listener on every bind keeps a recycled row tied to the product it currently
        // shows.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // addListener is read at click time, so a listener set after rows are drawn still
                // receives taps.
                if(addListener != null){
                    addListener.addOnClick(iv, p);
                }

            }
        });
        return convertView;
    }

    class ContentViewHolder {
        ImageView ivAdd;
        EllipsizeText etName;
        TextView tvMemo;
        ImageView ivPro;
        TextView tvPrice;
    }

    public void setAddListener(AddCartListener addListener) {
        this.addListener = addListener;
    }

    /**
     * Callback for the add button; it receives the tapped row's picture view and its product.
     */
    public interface AddCartListener{
        void addOnClick(ImageView iv,ProductSpecal p);
    }


}
