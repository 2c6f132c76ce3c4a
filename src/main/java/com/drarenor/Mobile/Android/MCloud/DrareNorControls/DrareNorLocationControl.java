/*
 * A location control that renders nothing and only holds a LocationControlData, passing its
 * class-type and data-info item lists through to callers.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;

import com.drarenor.Mobile.Android.MCloud.ControlData.LocationControlData;

import java.util.List;

public class DrareNorLocationControl extends DrareNorControl{
    //建構式
    public DrareNorLocationControl(Context context) {
        super(context);

        Initialize();
    }

    private void Initialize() {
        gControlData = new LocationControlData();
    }

    //Render
    @Override
    public void Render() {}

    //SetValue
    public void SetValue() {}

    /**
     * Both getters hand back the data object's lists directly, with no copy made here.
     */
    public List<ItemModel> GetClassTypeList() {
        return ((LocationControlData)gControlData).GetClassTypeList();
    }

    public List<ItemModel> GetDatasInfoList() {
        return ((LocationControlData)gControlData).GetDatasInfoList();
    }
}
