/*
 * Serializable carrier for parameters, holding a string field map, an object map for temporary
 * transfer values, a per-attribute map, a timeout and a control ID. toString turns the object map
 * into tag-wrapped text.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 參數傳遞物件
 */
public class DrareNorTransferData implements Serializable
{
    private static final long serialVersionUID = -6908828781749677900L;
    public HashMap<String, String> FieldHMap = null;
    public HashMap<String, Object> TempTransMap = null;
    public int TransactTimeout = 0;
    public HashMap<String, HashMap<String, Object>> AttributeMap = null;
    public String ControlID = "";

    public DrareNorTransferData()
    {
        FieldHMap = new HashMap<String, String>();
        TempTransMap = new HashMap<String, Object>();
        AttributeMap = new HashMap<String, HashMap<String, Object>>();
    }

    public String GetValueByKey(String pKey)
    {
        // Returns null both for a missing key and for a key mapped to null.
        return FieldHMap.containsKey(pKey) ? FieldHMap.get(pKey) : null;
    }

    public HashMap<String, Object> GetMtoPInfos()
    {
        return TempTransMap;
    }

    @Override
    public String toString()
    {
        StringBuilder tResult = new StringBuilder();

        Iterator<Map.Entry<String, Object>> iter = TempTransMap.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry<String, Object> item = iter.next();

            if (item.getKey().equals("@Value"))
            {
                tResult.append(item.getValue());

                break;
            }

            tResult.append(String.format("<%s>%s</%s>", item.getKey(), item.getValue(), item.getKey()));
        }

        return tResult.toString();
    }
}
