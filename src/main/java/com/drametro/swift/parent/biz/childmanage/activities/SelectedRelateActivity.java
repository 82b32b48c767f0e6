/*
 * Copies the account's allowed relations into mRelations and builds a matching list of their names
 * for an ArrayAdapter. On a tap, the row position maps back into mRelations to pick the relation
 * to return.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.account.models.AccRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择与宝贝的关系（妈妈、爸爸、爷爷奶奶等）
 * The choices are the relations the account allows. A tap returns RESULT_OK with the chosen
 * "relation_id" and "relation_name"; back returns nothing.
 */
public class SelectedRelateActivity extends HBaseActivity {

    private ListView mLv;
    /**
     * Row i of the list is relation i here. The list stays empty when the account gives no
     * relations.
     */
    private List<AccRelation> mRelations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_selected_relate);

        ((TextView) findViewById(R.id.title)).setText(R.string.selected_relate_title);
        findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs without setResult, so the caller gets Activity.RESULT_CANCELED and
                // no data.
                finish();
            }
        });

        // A null list leaves mRelations empty, and the screen shows an empty list.
        List<AccRelation> allowed = AppCtx.getInstance().mAccountInfo.getAllowedRelations();
        if (allowed != null) {
            mRelations.addAll(allowed);
        }
        // The names are added in the same order as mRelations, which keeps positions aligned
        // between the two lists.
        List<String> names = new ArrayList<>();
        for (AccRelation relation : mRelations) {
            names.add(relation.getRelation_name());
        }

        mLv = (ListView) findViewById(R.id.selected_relate_lv);
        mLv.setAdapter(new ArrayAdapter<>(this, R.layout.item_selected_relate, R.id.text_relation_name, names));
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because names and mRelations share the same order and size, the clicked position
                // picks the relation shown in that row.
                AccRelation relation = mRelations.get(position);
                Intent intent = new Intent();
                intent.putExtra("relation_id", relation.getRelation_id());
                intent.putExtra("relation_name", relation.getRelation_name());
                // The result has to be set before finish() for the caller to receive the relation
                // id and name.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
