/*
 * Adapts a list of WeLoveRespone.weLove entries to rows showing a banner image and a description,
 * reusing inflated rows through ViewHolder tags.
 */
package adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import fenratec.squareinstapic.R;

public class ItemWeLoveAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<WeLoveRespone.weLove> data = new ArrayList<>();
    Context context;

    public ItemWeLoveAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending. A null argument makes addAll throw, which is
     * swallowed, so the list ends up empty and the view still refreshes.
     */
    public void addAll(ArrayList<WeLoveRespone.weLove> weLoveArrayList) {
        try {
            data.clear();
            data.addAll(weLoveArrayList);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WeLoveRespone.weLove getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView imgWeLove;
        TextView txtWeLove;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_welove, null);
            holder.imgWeLove = (ImageView) convertView.findViewById(R.id.imgWeLove);
            holder.txtWeLove = (TextView) convertView.findViewById(R.id.txtWeLove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Glide loads the banner asynchronously into the recycled ImageView. The "" prefix
            // turns a null desc into the text null. Any exception leaves the row showing whatever
            // a recycled view last held.
            Glide.with(context).load(data.get(position).banner).centerCrop().into(holder.imgWeLove);
            holder.txtWeLove.setText("" + data.get(position).desc);
        } catch (Exception e) {
        }
        return convertView;
    }

}
