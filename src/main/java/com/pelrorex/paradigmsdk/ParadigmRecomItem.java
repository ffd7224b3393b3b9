package com.pelrorex.paradigmsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recommended item of a recall answer.
 */
public class ParadigmRecomItem
{
    public final String itemId;

    /**
     * @param itemJs one object of the recall answer; throws when it has no "item_id"
     */
    ParadigmRecomItem(JSONObject itemJs) throws JSONException
    {
        this.itemId = itemJs.getString("item_id");
    }
}
