/*
 * Adapts a growing list of MyCityDetails to a ListView, one row per day showing date,
 * temperatures, statuses and two icons. Callers fill it through add and empty it through clearAll,
 * and each of these notifies the list to redraw.
 */
package com.example.xana_r00t.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyCityDetails> list;

    /**
     * Returns the live list, not a copy; a caller that changes it directly must notify the adapter
     * itself.
     */
    public ArrayList<MyCityDetails> getList() {
        return list;
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    public MyCityAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public void add(MyCityDetails myCityDetails) {
        list.add(myCityDetails);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is replaced, so each row is
        // built from scratch.
        view = View.inflate(context, R.layout.single_row_my_city, null);
        TextView day;
        TextView date;
        TextView minTemp;
        TextView maxTemp;
        TextView midDayStatus;
        TextView nightStatus;
        ImageView midDayIcon;
        ImageView nightIcon;

        day = view.findViewById(R.id.single_city_day);
        date = view.findViewById(R.id.single_city_date);
        minTemp = view.findViewById(R.id.single_city_min_temp);
        maxTemp = view.findViewById(R.id.single_city_max_temp);
        midDayStatus = view.findViewById(R.id.single_city_midday_status);
        nightStatus = view.findViewById(R.id.single_city_night_status);
        nightIcon = view.findViewById(R.id.single_city_night_icon);
        midDayIcon = view.findViewById(R.id.single_city_midday_icon);

        date.setText(list.get(i).getDate());
        day.setText(list.get(i).getDay());
        minTemp.setText(list.get(i).getMinTemp());
        maxTemp.setText(list.get(i).getMaxTemp());
        midDayStatus.setText(list.get(i).getMidDayStatus());
        nightStatus.setText(list.get(i).getNightStatus());

        // Utils.getIconInt turns the stored icon string into a drawable resource id for
        // setImageResource.
        nightIcon.setImageResource(Utils.getIconInt(list.get(i).getNightIcon()));
        midDayIcon.setImageResource(Utils.getIconInt(list.get(i).getMidDayIcon()));
        return view;
    }
}
