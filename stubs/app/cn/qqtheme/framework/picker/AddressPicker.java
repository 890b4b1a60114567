/*
 * Stand-in for the picker library's address picker (cn.qqtheme.framework), which no registry serves:
 * asks for the province, then the city, then (unless hidden) the county, each from a list that
 * opens on the preselected name.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private interface OnPick<T> {
        void picked(T item);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private boolean hideCounty;
    private String[] selected = new String[3];
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        selected = new String[]{province, city, county};
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Each level opens as its own list dialog after the previous pick, and the listener runs as
     * soon as the last item is tapped. The library instead shows all three levels as linked wheels
     * in one popup and reports the pick on its confirm button.
     */
    public void show() {
        choose("选择省份", provinces, selected[0], province ->
                choose("选择城市", province.getCities(), selected[1], city -> {
                    if (hideCounty || city.getCounties().isEmpty()) {
                        listener.onAddressPicked(province, city, null);
                    } else {
                        choose("选择区县", city.getCounties(), selected[2], county -> listener.onAddressPicked(province, city, county));
                    }
                }));
    }

    private <T extends Area> void choose(String title, final List<T> areas, String selectedName, final OnPick<T> onPick) {
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (T area : areas) {
            if (area.getAreaName().equals(selectedName)) {
                checked = names.size();
            }
            names.add(area.getAreaName());
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    onPick.picked(areas.get(which));
                }).show();
    }
}
