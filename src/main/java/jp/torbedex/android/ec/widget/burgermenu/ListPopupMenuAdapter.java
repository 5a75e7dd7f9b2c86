/*
 * Turns each ExtraMenuItemEntity of the popup menu into a row inflated from the given layout. Each
 * row shows the title in an enabled or disabled colour, plus a badge image when the item has a
 * badge id. Rows are recycled through convertView, and every getView call resets the text, colour
 * and badge, so a reused row keeps nothing from its previous item.
 */
package jp.torbedex.android.ec.widget.burgermenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.ExtraMenuItemEntity;

/**
 * ListPopupWindow にセットするAdapter
 * 項目Entityのリスト
 *
 *
 */
public class ListPopupMenuAdapter extends ArrayAdapter<ExtraMenuItemEntity> {

    /**
     * Both colours are resolved once, when the class loads, from the App singleton, so App must
     * exist before the adapter class is first used.
     */
    private static int TEXT_COLOR_ENABLE  = ContextCompat.getColor(App.getInstance(), R.color.colorPopupTextEnable);
    private static int TEXT_COLOR_DISABLE = ContextCompat.getColor(App.getInstance(), R.color.colorPopupTextDisable);

    private int mResource;
    private List<ExtraMenuItemEntity> mItems;
    private LayoutInflater mInflater;

    /**
     * 自作Adapter のコンストラクター
     *
     * @param context Context
     * @param textViewResourceId xml描写に渡すリソースID
     * @param items 描写するViewを作るための渡すデータリスト
     */
    public ListPopupMenuAdapter(@NonNull Context context, int textViewResourceId, @NonNull List<ExtraMenuItemEntity> items){
        super(context, textViewResourceId, items);

        mResource = textViewResourceId;
        // The list is kept as given, so changes to its entities appear on the next getView.
        mItems = items;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 項目Viewを作る
     *
     * @param position これはこの Adapterのなかで現在連番が何番というような連番
     * @param convertView 再利用するView。null の場合はリソースIDから生成する
     * @return xml描写に渡されたリソースIDでのViewインスタンス
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle.
            convertView = mInflater.inflate(mResource, null);
        }

        ExtraMenuItemEntity w = mItems.get(position);
        TextView textView = (TextView)convertView.findViewById(R.id.list_item_popupmenu_textview_title);
        textView.setText(w.title);
        final int color = w.isEnable ? TEXT_COLOR_ENABLE : TEXT_COLOR_DISABLE;
        textView.setTextColor(color);

        ImageView imageView = (ImageView)convertView.findViewById(R.id.list_item_popupmenu_imageview_badge);

        // Any nonzero badgeIconResourceId shows the fixed icon_popupmenu_badge drawable; the id's
        // own value does not choose the image.
        if (w.badgeIconResourceId != 0) {
            imageView.setImageResource(R.drawable.icon_popupmenu_badge);
        }
        else {
            // Clearing the image is needed because a recycled row may still show the badge of its
            // previous item.
            imageView.setImageDrawable(null);
        }

        return convertView;
    }

}
