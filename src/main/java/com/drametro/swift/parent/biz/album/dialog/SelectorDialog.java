/*
 * Shows a list of strings as a single- or multi-choice picker and returns the picked strings
 * through a callback. The setters only store values; onCreate inflates the layout and initView
 * builds the adapter from them, so they take effect only if called before the dialog is first
 * shown. Each item click comes back to onItemClick to relabel the button, and the button dismisses
 * the dialog and hands the adapter's result to the callback.
 */
package com.drametro.swift.parent.biz.album.dialog;

import android.app.Dialog;
import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.adapter.MultiSelectorDialogAdapter;
import com.drametro.swift.parent.biz.album.adapter.SelectorDialogAdapter;
import com.drametro.swift.parent.biz.album.adapter.SigleSelectorDialogAdapter;

import java.util.List;

public class SelectorDialog extends Dialog implements SelectorDialogAdapter.OnItemClick {
  public static final String TAG = "ClassSelectorDialog";

  private List<String> mStrList;
  private boolean mSingleChoice;
  private Context mContext;
  private String mTitleText;
  private TextView mTitleTextView;
  private ListView mSelectorListview;
  private Button mButton;
  private SelectorDialogAdapter mAdapter;

  private SelectorCallback mCallback;


  public SelectorDialog(Context context) {
    super(context, R.style.Action_Sheet);
    this.mContext = context;
    // The back key doesn't close this dialog; the button's click handler dismisses it.
    setCancelable(false);
  }

  public void setStrList(List<String> list) {
    this.mStrList = list;
  }

  public void setSingleChoice(boolean singleChoice) {
    this.mSingleChoice = singleChoice;
  }

  /**
   * Takes a String, so it overloads rather than overrides Dialog's setTitle; the text goes to the
   * layout's own title view in initView, not to the window title.
   */
  public void setTitle(String title) {
    mTitleText = title;
  }

  public void setSelectorCallback(SelectorCallback callback) {
    mCallback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_selector);
    initView();
  }

  private void initView() {
    // Both adapters are built with the owner activity, so setOwnerActivity belongs before show;
    // without it they get null and only an error is logged.
    if (getOwnerActivity() == null) {
      LogUtils.e(TAG, "must call setOwnerActivity first!!!!");
    }
    mSelectorListview = (ListView) findViewById(R.id.selector_listview);
    mButton = (Button) findViewById(R.id.selector_button);

    if (mSingleChoice) {
      mAdapter = new SigleSelectorDialogAdapter(getOwnerActivity(), mStrList, this);
    }else {
      mAdapter = new MultiSelectorDialogAdapter(getOwnerActivity(), mStrList, this);
    }

    mSelectorListview.setAdapter(mAdapter);
    mButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (mCallback != null) {
          mCallback.strResult(mAdapter.getResult());
        }
      }
    });
    mTitleTextView = (TextView) findViewById(R.id.selector_title_textview);
    mTitleTextView.setText(mTitleText);
  }

  @Override
  public void onItemClick(int position, View view) {
    // The label reads cancel while the adapter's result is empty and confirm once it holds
    // anything.
    if (mAdapter.getResult().size() == 0) {
      mButton.setText(R.string.cancle);
    }else {
      mButton.setText(R.string.confirm);
    }
  }

  public interface SelectorCallback {
    void strResult(List<String> result);
  }
}
