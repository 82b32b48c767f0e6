/*
 * Turns each object in the data.<schema> array into an instance of the model class given to the
 * constructor using Gson, collects them in array order and passes the list to result. Envelope and
 * array checks come from ApiStdArrayCallback.callback, which calls processArray only with a
 * non-empty array.
 */
package com.drametro.swift.parent.content.callback;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 将以 data.schema 为键的节点内数组逐个分析，并以特定的model进行实例化 <br />
 * 最终返回一个标准的列表结构，泛型为 <code>List<IListTypesItem></code> <br />
 *
 * @param <T> 必须是 IListTypesItem 的继承类，且必须提供 Gson 兼容的结构 <br />
 */
public abstract class ApiStdListTypeItemCallback<T extends IListTypesItem>
        extends ApiStdArrayCallback {

    // 用于Gson反射获取需要的Model类
    private Class<T> cls;

    public ApiStdListTypeItemCallback(String schema, Class cls) {
        super(schema);
        this.cls = cls;
    }

    @Override
    protected void processArray(@NonNull JSONArray arr) {
        List<IListTypesItem> dataList = new ArrayList<IListTypesItem>();
        for (int i = 0; i < arr.length(); i++) {
            // Entries that are not JSON objects are skipped, so an array like [{...}, 5, {...}]
            // yields a two-item list.
            JSONObject no = arr.optJSONObject(i);
            if (null != no) {
                T item = new Gson().fromJson(no.toString(), cls);
                dataList.add(item);
            }
        }

        result(dataList);
    }

    /**
     * 将实例化的列表 model 传递到变量 data
     *
     * @param data
     */
    public abstract void result(@NonNull List<IListTypesItem> data);

}
