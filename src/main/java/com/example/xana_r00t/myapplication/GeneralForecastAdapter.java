/*
 * Backs a ListView with general forecast entries held in its own list. add and clearAll change
 * that list and call notifyDataSetChanged so the list redraws, so they must run on the main
 * thread. getView builds each row from one entry's status, detail, day, date and an icon looked up
 * by the entry's icon name.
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

// adapter for general forecast data
public class GeneralForecastAdapter extends BaseAdapter {
    private List<GerneralForecastDetails> forecast_list;
    private Context context;

    /**
     * Returns the live list, not a copy; the forecast task writes this list to the cache file as
     * it is.
     */
    public List<GerneralForecastDetails> getForecast_list() {
        return forecast_list;
    }

    public void clearAll() {
        forecast_list.clear();
        notifyDataSetChanged();
    }

    public GeneralForecastAdapter(Context context) {
        this.context = context;
        this.forecast_list = new ArrayList<>();
    }

    public void add(GerneralForecastDetails details) {
        forecast_list.add(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return forecast_list.size();
    }

    @Override
    public Object getItem(int i) {
        return forecast_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = View.inflate(context, R.layout.single_row_general_forecast, null);
        // find views
        ImageView weather_icon = view.findViewById(R.id.weather_icon);
        TextView status = view.findViewById(R.id.forecast_status);
        TextView detail = view.findViewById(R.id.forecast_detail);
        TextView date = view.findViewById(R.id.forecast_date);

        // set data
        status.setText(forecast_list.get(i).getStatus());
        detail.setText(forecast_list.get(i).getDetail());
        // Day and date are joined by one space, e.g. day "D" and date "X" give "D X".
        date.setText(forecast_list.get(i).getDay() + " " + forecast_list.get(i).getDate());
        // The int from Utils.getIconInt is used as a drawable resource id for the stored icon file
        // name.
        weather_icon.setImageResource(Utils.getIconInt(forecast_list.get(i).getIcon()));
        return view;
    }
}
