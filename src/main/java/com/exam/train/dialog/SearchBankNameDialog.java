/*
 * Shows a full-screen dialog for picking a bank from a list, narrowing it by name as the user
 * types. onCreate copies the given list into mBankInfoBeanList_All, wires the back button, search
 * box and clear icon, and then calls initBankNameList, which also runs after each text change.
 * initBankNameList shows either the full list or a case-insensitive match list with duplicate
 * names removed, each time through a new SearchBankNameAdapter that also receives the dialog
 * itself. When the list to show is empty, it switches to an empty-state layout whose tip depends
 * on whether a search is active.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.adapter.SearchBankNameAdapter;
import com.exam.train.bean.BankInfoBean;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.SoftKeyboardUtil;
import com.exam.train.view.ListGridExtend.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SearchBankNameDialog
  extends BaseDialog
{
  private static final String TAG = "SearchBankNameDialog";
  public ImageView title_left_back_img;
  public TextView title_center_txt;
  public EditText et_search_info;
  public ImageView iv_delete;
  public MyListView listview_data_layout;
  public LinearLayout null_data_layout;
  public TextView tv_null_data_tips;
  /**
   * The caller's list, held by reference; the dialog reads it only once, in onCreate.
   */
  public List<BankInfoBean> mBankInfoBeanList_Temp = new ArrayList<>();
  /**
   * Filled in onCreate and read by every search; its elements are the caller's beans.
   */
  public List<BankInfoBean> mBankInfoBeanList_All = new ArrayList<>();
  /**
   * Cleared and refilled on each search, and shown only while the search box has text.
   */
  public List<BankInfoBean> mBankInfoBeanList_Search = new ArrayList<>();
  
  public Context ctx;
  public TipInterface mInterface;
  
  public SearchBankNameDialog(Context context, List<BankInfoBean> bankList, TipInterface mInterface)
  {
    super(context, R.style.MyDialogStyle);
    this.ctx = context;
    this.mBankInfoBeanList_Temp = bankList;
    this.mInterface = mInterface;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_search_bank_name_layout);
    setScreenSize(1.0F);
    setDialogHeight(1.0F);
    
    // Cleared before filling so the copy never holds the list twice.
    this.mBankInfoBeanList_All.clear();
    if (JudgeArrayUtil.isHasData(this.mBankInfoBeanList_Temp)) {
      this.mBankInfoBeanList_All.addAll(this.mBankInfoBeanList_Temp);
    }
    this.title_left_back_img = ((ImageView)findViewById(R.id.title_left_back_img));
    this.title_center_txt = ((TextView)findViewById(R.id.title_center_txt));
    this.et_search_info = ((EditText)findViewById(R.id.et_search_info));
    this.iv_delete = ((ImageView)findViewById(R.id.iv_delete));
    this.listview_data_layout = ((MyListView)findViewById(R.id.listview_data_layout));
    this.null_data_layout = ((LinearLayout)findViewById(R.id.null_data_layout));
    this.tv_null_data_tips = ((TextView)findViewById(R.id.tv_null_data_tips));
    
    this.title_left_back_img.setVisibility(View.VISIBLE);
    this.title_left_back_img.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Hides the keyboard tied to the search box before closing.
        SoftKeyboardUtil.hideSoftKeyboard(SearchBankNameDialog.this.getContext(), SearchBankNameDialog.this.et_search_info);
        SearchBankNameDialog.this.dismiss();
      }
    });
    this.title_center_txt.setText("选择开户银行");
    this.title_center_txt.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {}
    });
    this.et_search_info.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      public void afterTextChanged(Editable s)
      {
        SearchBankNameDialog.this.initBankNameList();
      }
    });
    this.iv_delete.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Clearing the text fires the watcher, which shows the full list again.
        SearchBankNameDialog.this.et_search_info.setText("");
      }
    });
    initBankNameList();
  }
  
  /**
   * Rebuilds the result list and a fresh adapter from scratch on every call instead of updating
   * the previous ones.
   */
  private void initBankNameList()
  {
    this.mBankInfoBeanList_Search.clear();
    if (JudgeStringUtil.isHasData(this.et_search_info))
    {
      this.tv_null_data_tips.setText("没有搜索到相关银行");
      for (int i = 0; i < this.mBankInfoBeanList_All.size(); i++)
      {
        String bankName = this.mBankInfoBeanList_All.get(i).name;
        if (JudgeStringUtil.isHasData(bankName))
        {
          // Both sides are lowercased, so "ab" matches "Crab" and "ABC"; banks with an empty name
          // are never matched.
          if (bankName.toLowerCase().contains(this.et_search_info.getText().toString().toLowerCase()))
          {
            // Skip banks whose name is already in the result list
            boolean isExisted = false;
            for (int j = 0; j < this.mBankInfoBeanList_Search.size(); j++)
            {
              String searchBankName = this.mBankInfoBeanList_Search.get(j).name;
              if ((JudgeStringUtil.isHasData(searchBankName)) && (bankName.equalsIgnoreCase(searchBankName))) {
                isExisted = true;
              }
            }
            // Only the first bank with a given name, ignoring case, is kept, e.g. "North" and then
            // "NORTH" yields one row.
            if (!isExisted) {
              this.mBankInfoBeanList_Search.add(this.mBankInfoBeanList_All.get(i));
            }
          }
        }
      }
      if (JudgeArrayUtil.isHasData(this.mBankInfoBeanList_Search))
      {
        this.listview_data_layout.setVisibility(View.VISIBLE);
        this.null_data_layout.setVisibility(View.GONE);
        SearchBankNameAdapter adapter = new SearchBankNameAdapter(this.ctx, this.mBankInfoBeanList_Search, this);
        this.listview_data_layout.setAdapter(adapter);
      }
      else
      {
        this.listview_data_layout.setVisibility(View.GONE);
        this.null_data_layout.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      // With no query the whole copy is shown, duplicates included, with a different empty-state
      // tip.
      this.tv_null_data_tips.setText("暂无相关数据");
      if (JudgeArrayUtil.isHasData(this.mBankInfoBeanList_All))
      {
        this.listview_data_layout.setVisibility(View.VISIBLE);
        this.null_data_layout.setVisibility(View.GONE);
        SearchBankNameAdapter adapter = new SearchBankNameAdapter(this.ctx, this.mBankInfoBeanList_All, this);
        this.listview_data_layout.setAdapter(adapter);
      }
      else
      {
        this.listview_data_layout.setVisibility(View.GONE);
        this.null_data_layout.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Callback type the dialog stores for delivering the chosen bank.
   */
  public interface TipInterface
  {
    void okClick(BankInfoBean bankInfoBean);
  }
}
