/*
 * Backs the Jerusalem forecast ListView with its own list of entries. add and clearAll change the
 * list and notify the view, so they belong on the main thread. getView fills one row with day,
 * date, status, min and max temperatures and two icons. An entry without a night icon gets a
 * placeholder image, while a real night icon is sized to match the midday one.
 */
package com.example.xana_r00t.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//Adapter for listview for Jerusalem Forecast
public class JerusalemForecastAdapter extends BaseAdapter {
    private List<JerusalemForecast> list;
    private Context context;

    public void add(JerusalemForecast jerusalemForecast) {
        list.add(jerusalemForecast);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<JerusalemForecast> getList() {
        return list;
    }

    public void clearAll() {
        list.clear();
        this.notifyDataSetChanged();
    }

    public JerusalemForecastAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.single_row_jerusalem, null);
        TextView day = convertView.findViewById(R.id.twelve_day);
        TextView date = convertView.findViewById(R.id.twelve_date);
        TextView min = convertView.findViewById(R.id.twelve_min);
        TextView max = convertView.findViewById(R.id.twelve_max);
        TextView status = convertView.findViewById(R.id.twelve_status);
        ImageView night_ImageView = convertView.findViewById(R.id.twelve_night_icon);
        ImageView midDay_ImageView = convertView.findViewById(R.id.twelve_mid_icon);

        day.setText(list.get(position).getDay());
        date.setText(list.get(position).getDate());
        status.setText(list.get(position).getStatus());
        min.setText(list.get(position).getMinTemp());
        max.setText(list.get(position).getMaxTemp());
        // The int from Utils.getIconInt is used as a drawable resource id for the midday icon file
        // name.
        midDay_ImageView.setImageResource(Utils.getIconInt(list.get(position).getMiddayIcon()));
        // An empty night icon name gets the placeholder image instead of an icon lookup.
        if (list.get(position).getNightIcon().equals("")) {
            night_ImageView.setImageResource(R.drawable.notadded);
        } else {
            night_ImageView.setImageResource(Utils.getIconInt(list.get(position).getNightIcon()));
            // Copying the midday icon's layout height and width gives both icons the same size;
            // the placeholder keeps the size the layout gives it.
            night_ImageView.getLayoutParams().height = midDay_ImageView.getLayoutParams().height;
            night_ImageView.getLayoutParams().width = midDay_ImageView.getLayoutParams().width;
        }


        return convertView;
    }
}
