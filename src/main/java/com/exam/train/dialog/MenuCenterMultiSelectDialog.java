/*
 * Shows a centered dialog that lists DlgItem rows with check icons, so the user can pick one item
 * or several, filter the list by name, toggle all rows and see a running summary of picks. Check
 * state lives on the DlgItem objects themselves. arrayList is the list the caller passed in, and
 * arraySearchList holds a filtered subset of those same objects, so a toggle made while filtering
 * also changes the full list. onCreate wires the views, applies preset codes and then renders
 * through initAllData, which builds an adapter for the visible list and always ends by calling
 * refreshIsAllSelectChecked. The caller gets the result through ItemClickInterface.onClick: every
 * checked item on confirm, or the single tapped item in single-select mode, after which the dialog
 * dismisses itself.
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
import android.widget.ListView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.adapter.CommonAdapter;
import com.exam.train.adapter.CommonViewHolder;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuCenterMultiSelectDialog extends BaseDialog
{
  private LinearLayout layout_all_checked;
  private ImageView iv_all_checked;
  private TextView tv_title;
  private LinearLayout layout_select;
  private TextView tv_title_already_select;
  private TextView tv_already_select;
  private TextView tv_delete_select;
  private LinearLayout layout_search;
  private EditText et_search;
  private ImageView iv_delete_search;
  private ListView lv_menu_items;
  private TextView tv_close;
  private ItemClickInterface mInterface;
  private CommonAdapter<DlgItem> adapter;
  
  /**
   * Holds the caller's list by reference, so check flags set here remain on the caller's DlgItem
   * objects after the dialog closes.
   */
  private ArrayList<DlgItem> arrayList = new ArrayList<>();
  /**
   * searchData rebuilds this from arrayList. It holds the same item objects rather than copies,
   * and it only matters while the search box has text.
   */
  private ArrayList<DlgItem> arraySearchList = new ArrayList<>();
  private String titleTxt;
  private int defaultTextColor;
  /**
   * Drives setSingleLine on each row's name; false keeps every name on one line.
   */
  private boolean canMultiLineText = false;
  /**
   * True shows select-all, the selected summary and a confirm button. False makes a row tap return
   * that item at once and hides the check icons.
   */
  private boolean canMultiSelect = true;
  private LinearLayout null_data_layout;
  /**
   * Comma-separated codes to pre-check, e.g. "3, 7" checks the items with codes "3" and "7", since
   * each entry is trimmed before it is compared.
   */
  private String alreadySelectIds;
  /**
   * When true, the search box is shown even for lists shorter than ten items.
   */
  private boolean alwayShowSearch = false;
  
  /**
   * Each constructor keeps arrayList by reference and reads the default row text color. The
   * shorter ones leave multi-line text off, multi-select on, no preset and search shown only for
   * long lists.
   */
  public MenuCenterMultiSelectDialog(Context context, final ItemClickInterface mInterface, ArrayList<DlgItem> arrayList, String titleTxt)
  {
    super(context, R.style.MyDialogStyle);
    this.mInterface = mInterface;
    this.arrayList = arrayList;
    this.titleTxt = titleTxt;
    defaultTextColor = context.getResources().getColor(R.color.text_black);
  }
  
  public MenuCenterMultiSelectDialog(Context context, final ItemClickInterface mInterface, ArrayList<DlgItem> arrayList, String titleTxt, boolean canMultiLineText, boolean canMultiSelect)
  {
    super(context, R.style.MyDialogStyle);
    this.mInterface = mInterface;
    this.arrayList = arrayList;
    this.titleTxt = titleTxt;
    this.canMultiLineText = canMultiLineText;
    this.canMultiSelect = canMultiSelect;
    defaultTextColor = context.getResources().getColor(R.color.text_black);
  }
  
  public MenuCenterMultiSelectDialog(Context context, final ItemClickInterface mInterface, ArrayList<DlgItem> arrayList, String titleTxt, boolean canMultiLineText, boolean canMultiSelect, String alreadySelectIds)
  {
    super(context, R.style.MyDialogStyle);
    this.mInterface = mInterface;
    this.arrayList = arrayList;
    this.titleTxt = titleTxt;
    this.canMultiLineText = canMultiLineText;
    this.canMultiSelect = canMultiSelect;
    this.alreadySelectIds = alreadySelectIds;
    defaultTextColor = context.getResources().getColor(R.color.text_black);
  }
  
  public MenuCenterMultiSelectDialog(Context context, final ItemClickInterface mInterface, ArrayList<DlgItem> arrayList, String titleTxt, boolean canMultiLineText, boolean canMultiSelect, String alreadySelectIds, boolean alwayShowSearch)
  {
    super(context, R.style.MyDialogStyle);
    this.mInterface = mInterface;
    this.arrayList = arrayList;
    this.titleTxt = titleTxt;
    this.canMultiLineText = canMultiLineText;
    this.canMultiSelect = canMultiSelect;
    this.alreadySelectIds = alreadySelectIds;
    this.alwayShowSearch = alwayShowSearch;
    defaultTextColor = context.getResources().getColor(R.color.text_black);
  }
  
  /**
   * Order matters: views are found first, then listeners and mode-specific buttons are set, search
   * visibility is decided and presets are applied, and only then does the single initial render
   * run.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_center_menu_multi_select);
    setScreenSize(0.9F);
    
    this.layout_all_checked = ((LinearLayout)findViewById(R.id.layout_all_checked));
    this.iv_all_checked = ((ImageView)findViewById(R.id.iv_all_checked));
    this.tv_title = ((TextView)findViewById(R.id.tv_title));
    this.tv_close = ((TextView)findViewById(R.id.tv_close));
    
    this.layout_select = ((LinearLayout)findViewById(R.id.layout_select));
    this.tv_title_already_select = ((TextView)findViewById(R.id.tv_title_already_select));
    this.tv_already_select = ((TextView)findViewById(R.id.tv_already_select));
    this.tv_delete_select = ((TextView)findViewById(R.id.tv_delete_select));
    
    this.layout_search = ((LinearLayout)findViewById(R.id.layout_search));
    this.et_search = ((EditText)findViewById(R.id.et_search));
    this.iv_delete_search = ((ImageView)findViewById(R.id.iv_delete_search));
    this.lv_menu_items = ((ListView)findViewById(R.id.lv_menu_items));
    this.null_data_layout = ((LinearLayout)findViewById(R.id.null_data_layout));
    
    // Unchecks every item in the full list, including items hidden by the current filter. It then
    // redraws whichever view is active, so a typed filter stays applied.
    this.tv_delete_select.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        MenuCenterMultiSelectDialog.this.layout_select.setVisibility(View.GONE);
        MenuCenterMultiSelectDialog.this.tv_already_select.setText("");
        
        clearSelectAllItemData();
        if (JudgeStringUtil.isEmpty(MenuCenterMultiSelectDialog.this.et_search)) {
          MenuCenterMultiSelectDialog.this.initAllData(MenuCenterMultiSelectDialog.this.arrayList);
        } else {
          searchData();
        }
      }
    });
    // Every edit re-renders. Empty text hides the clear icon and restores the full list; any other
    // text refilters from scratch.
    this.et_search.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      public void afterTextChanged(Editable s)
      {
        if (JudgeStringUtil.isEmpty(MenuCenterMultiSelectDialog.this.et_search))
        {
          MenuCenterMultiSelectDialog.this.iv_delete_search.setVisibility(View.GONE);
          MenuCenterMultiSelectDialog.this.initAllData(MenuCenterMultiSelectDialog.this.arrayList);
        }
        else
        {
          MenuCenterMultiSelectDialog.this.iv_delete_search.setVisibility(View.VISIBLE);
          MenuCenterMultiSelectDialog.this.searchData();
        }
      }
    });
    this.iv_delete_search.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Setting empty text fires the watcher above, which restores the full list.
        MenuCenterMultiSelectDialog.this.et_search.setText("");
      }
    });
    if (this.canMultiSelect)
    {
      this.layout_all_checked.setVisibility(View.VISIBLE);
      this.layout_select.setVisibility(View.VISIBLE);
      this.tv_close.setVisibility(View.VISIBLE);
      this.tv_close.setText("确定");
      this.tv_close.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          ViewUtils.forbidDoubleClick(v);
          
          // Collects from the full list rather than the filtered one, so items checked and then
          // hidden by a search are still returned, in arrayList order.
          List<MenuCenterMultiSelectDialog.DlgItem> selectList = new ArrayList<>();
          for (int i = 0; i < MenuCenterMultiSelectDialog.this.arrayList.size(); i++) {
            if (MenuCenterMultiSelectDialog.this.arrayList.get(i).isCheck) {
              selectList.add(MenuCenterMultiSelectDialog.this.arrayList.get(i));
            }
          }
          // With a null callback the dialog still closes.
          if (MenuCenterMultiSelectDialog.this.mInterface != null) {
            MenuCenterMultiSelectDialog.this.mInterface.onClick(selectList);
          }
          MenuCenterMultiSelectDialog.this.dismiss();
        }
      });
    }
    else
    {
      // Single-select has no confirm step, so this button only closes the dialog without calling
      // back.
      this.layout_all_checked.setVisibility(View.GONE);
      this.layout_select.setVisibility(View.GONE);
      this.tv_close.setVisibility(View.VISIBLE);
      this.tv_close.setText("关闭");
      this.tv_close.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          ViewUtils.forbidDoubleClick(v);
          MenuCenterMultiSelectDialog.this.dismiss();
        }
      });
    }
    this.tv_title.setText(this.titleTxt);
    
    // Search box is shown for long lists or when always requested
    this.layout_search.setVisibility(View.GONE);
    // e.g. nine items with alwayShowSearch false keeps the box hidden, while ten items shows it.
    if (((JudgeArrayUtil.isHasData(this.arrayList)) && (this.arrayList.size() >= 10)) || (this.alwayShowSearch)) {
      this.layout_search.setVisibility(View.VISIBLE);
    }
    // Must run before initAllData below so the first render and the selected summary already show
    // the preset choice. An item is checked when its code equals one of the comma-separated
    // entries in alreadySelectIds.
    if ((JudgeStringUtil.isHasData(this.alreadySelectIds)) && (JudgeArrayUtil.isHasData(this.arrayList))) {
      // Presets only ever set isCheck to true and never uncheck an item that was already checked.
      String[] presetIds = this.alreadySelectIds.split(",");
      for (int i = 0; i < this.arrayList.size(); i++) {
        for (String presetId : presetIds) {
          if (presetId.trim().equals(this.arrayList.get(i).code)) {
            this.arrayList.get(i).isCheck = true;
          }
        }
      }
    }
    // With search text present, only the filtered items are toggled and the rest keep their state.
    // Whether to select or clear depends on isAllSelect over the visible set. Selecting skips
    // disabled items.
    this.iv_all_checked.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (JudgeStringUtil.isEmpty(MenuCenterMultiSelectDialog.this.et_search)) {
          if (MenuCenterMultiSelectDialog.this.isAllSelect())
          {
            for (int i = 0; i < MenuCenterMultiSelectDialog.this.arrayList.size(); i++) {
              MenuCenterMultiSelectDialog.this.arrayList.get(i).isCheck = false;
            }
            MenuCenterMultiSelectDialog.this.iv_all_checked.setImageResource(R.drawable.ic_yes_normal);
          }
          else
          {
            for (int i = 0; i < MenuCenterMultiSelectDialog.this.arrayList.size(); i++) {
              if (!MenuCenterMultiSelectDialog.this.arrayList.get(i).isDisable) {
                MenuCenterMultiSelectDialog.this.arrayList.get(i).isCheck = true;
              }
            }
            MenuCenterMultiSelectDialog.this.iv_all_checked.setImageResource(R.drawable.ic_yes_checked);
          }
        } else if (MenuCenterMultiSelectDialog.this.isAllSelect())
        {
          for (int i = 0; i < MenuCenterMultiSelectDialog.this.arraySearchList.size(); i++) {
            MenuCenterMultiSelectDialog.this.arraySearchList.get(i).isCheck = false;
          }
          MenuCenterMultiSelectDialog.this.iv_all_checked.setImageResource(R.drawable.ic_yes_normal);
        }
        else
        {
          for (int i = 0; i < MenuCenterMultiSelectDialog.this.arraySearchList.size(); i++) {
            if (!MenuCenterMultiSelectDialog.this.arraySearchList.get(i).isDisable) {
              MenuCenterMultiSelectDialog.this.arraySearchList.get(i).isCheck = true;
            }
          }
          MenuCenterMultiSelectDialog.this.iv_all_checked.setImageResource(R.drawable.ic_yes_checked);
        }
        // adapter stays null until a non-empty list has been rendered.
        if (MenuCenterMultiSelectDialog.this.adapter != null) {
          MenuCenterMultiSelectDialog.this.adapter.notifyDataSetChanged();
        }
        // Recomputes the summary and the icon from item state, so the icon set just above is
        // rechecked against isAllSelect.
        MenuCenterMultiSelectDialog.this.refreshIsAllSelectChecked();
      }
    });
    initAllData(this.arrayList);
  }
  
  /**
   * Keeps arrayList order and matches name case-sensitively, e.g. "ab" matches "cabin" but not
   * "CAB". An empty result makes initAllData show the empty layout.
   */
  private void searchData()
  {
    this.arraySearchList.clear();
    for (DlgItem dlgItem : this.arrayList) {
      if ((JudgeStringUtil.isHasData(this.et_search)) && (dlgItem.name.contains(this.et_search.getText().toString()))) {
        this.arraySearchList.add(dlgItem);
      }
    }
    initAllData(this.arraySearchList);
  }
  
  /**
   * Touches only the full list; search results share its objects, so they are cleared too.
   */
  private void clearSelectAllItemData()
  {
    for (int i = 0; i < this.arrayList.size(); i++) {
      this.arrayList.get(i).isCheck = false;
    }
  }
  
  /**
   * The parameter shadows the field of the same name. Each call with data builds a new adapter
   * over the given list, while an empty list hides the ListView, shows the empty layout and leaves
   * the adapter field as it was.
   */
  private void initAllData(final ArrayList<DlgItem> arrayList)
  {
    if (JudgeArrayUtil.isHasData(arrayList))
    {
      this.lv_menu_items.setVisibility(View.VISIBLE);
      this.null_data_layout.setVisibility(View.GONE);
      
      this.adapter = new CommonAdapter<DlgItem>(getContext(), arrayList, R.layout.list_item_menu_text_multi_select)
      {
        // Rows bind only from item state, so calling notifyDataSetChanged after any isCheck change
        // redraws the icons.
        public void convert(CommonViewHolder holder, final MenuCenterMultiSelectDialog.DlgItem item, int pos)
        {
          ImageView iv_checked = (ImageView)holder.getView(R.id.iv_checked);
          TextView tv_name = (TextView)holder.getView(R.id.tv_name);
          if (item.isCheck) {
            iv_checked.setImageResource(R.drawable.ic_yes_checked);
          } else {
            iv_checked.setImageResource(R.drawable.ic_yes_normal);
          }
          if (canMultiLineText) {
            tv_name.setSingleLine(false);
          } else {
            tv_name.setSingleLine(true);
          }
          tv_name.setText(item.name);
          if (!item.isDisable)
          {
            iv_checked.setVisibility(View.VISIBLE);
          
            // A null textColor falls back to the color read in the constructor.
            tv_name.setTextColor(item.textColor != null ? item.textColor.intValue() : MenuCenterMultiSelectDialog.this.defaultTextColor);
            holder.getConvertView().setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View v)
              {
                // In multi-select mode a tap only flips the flag and redraws; the selection is
                // sent on confirm.
                if (MenuCenterMultiSelectDialog.this.canMultiSelect)
                {
                  item.isCheck = (!item.isCheck);
                  
                  notifyDataSetChanged();
                  MenuCenterMultiSelectDialog.this.refreshIsAllSelectChecked();
                }
                else
                {
                  // In single-select mode the tapped item is returned alone and the dialog closes
                  // at once.
                  List<MenuCenterMultiSelectDialog.DlgItem> selectList = new ArrayList<>();
                  selectList.add(item);
                  if (MenuCenterMultiSelectDialog.this.mInterface != null) {
                    MenuCenterMultiSelectDialog.this.mInterface.onClick(selectList);
                  }
                  MenuCenterMultiSelectDialog.this.dismiss();
                }
              }
            });
          }
          else
          {
            // Disabled rows are grayed and get no listener, which replaces any listener left from
            // an earlier binding of this row view.
            iv_checked.setVisibility(View.INVISIBLE);
            tv_name.setTextColor(MenuCenterMultiSelectDialog.this.getContext().getResources().getColor(R.color.text_gray));
            holder.getConvertView().setOnClickListener(null);
          }
          // Runs after the disabled branch, so in single-select mode the icon is hidden on every
          // row.
          if (canMultiSelect) {
            iv_checked.setVisibility(View.VISIBLE);
          } else {
            iv_checked.setVisibility(View.GONE);
          }
        }
      };
      this.lv_menu_items.setAdapter(this.adapter);
    }
    else
    {
      this.lv_menu_items.setVisibility(View.INVISIBLE);
      this.null_data_layout.setVisibility(View.VISIBLE);
    }
    refreshIsAllSelectChecked();
  }
  
  /**
   * Always reads the full list, so the summary includes checked items hidden by the filter; e.g. A
   * and C checked gives a count of 2 and the text "A、C". The summary row appears only in
   * multi-select mode with at least one pick.
   */
  public void refreshIsAllSelectChecked()
  {
    int selectCount = 0;
    String selectNames = "";
    for (int i = 0; i < this.arrayList.size(); i++) {
      if (this.arrayList.get(i).isCheck)
      {
        String str = this.arrayList.get(i).name;
        selectCount++;
        if (JudgeStringUtil.isEmpty(selectNames)) {
          selectNames = str;
        } else {
          selectNames = selectNames + "、" + str;
        }
      }
    }
    this.layout_select.setVisibility(View.GONE);
    this.tv_already_select.setText("");
    this.tv_title_already_select.setText("已选：");
    if ((this.canMultiSelect) && (JudgeStringUtil.isHasData(selectNames)))
    {
      this.layout_select.setVisibility(View.VISIBLE);
      this.tv_already_select.setText(selectNames);
      this.tv_title_already_select.setText("已选" + selectCount + "项：");
    }
    // The icon resets to unchecked first and becomes checked only when isAllSelect holds for the
    // visible list.
    this.iv_all_checked.setImageResource(R.drawable.ic_yes_normal);
    if (isAllSelect()) {
      this.iv_all_checked.setImageResource(R.drawable.ic_yes_checked);
    }
  }
  
  /**
   * Compares against the visible set: the full list when search is empty, the filtered list
   * otherwise. Unchecked disabled items are not needed, as select-all leaves them. selectCount > 0
   * keeps an empty list from counting as all selected.
   */
  public boolean isAllSelect()
  {
    if (JudgeStringUtil.isEmpty(this.et_search))
    {
      int selectCount = 0;
      int disableCount = 0;
      for (int i = 0; i < this.arrayList.size(); i++) {
        if (this.arrayList.get(i).isCheck) {
          selectCount++;
        } else if (this.arrayList.get(i).isDisable) {
          disableCount++;
        }
      }
      if ((selectCount > 0) && (selectCount + disableCount == this.arrayList.size())) {
        return true;
      }
    }
    else
    {
      int selectCount = 0;
      int disableCount = 0;
      for (int i = 0; i < this.arraySearchList.size(); i++) {
        if (this.arraySearchList.get(i).isCheck) {
          selectCount++;
        } else if (this.arraySearchList.get(i).isDisable) {
          disableCount++;
        }
      }
      if ((selectCount > 0) && (selectCount + disableCount == this.arraySearchList.size())) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Prefixes each code with a comma and then drops the first character, e.g. codes 1 and 2 give
   * ",1,2" and then "1,2". An empty list skips the trim and returns an empty string.
   */
  public static String getSelectId(List<DlgItem> selectList)
  {
    String selectIds = "";
    for (DlgItem item : selectList) {
      selectIds = selectIds + "," + item.code;
    }
    if (JudgeStringUtil.isHasData(selectIds)) {
      selectIds = selectIds.substring(1);
    }
    return selectIds;
  }
  
  /**
   * Joins names in the same way as getSelectId, always with a comma.
   */
  public static String getSelectName(List<DlgItem> selectList)
  {
    String selectNames = "";
    for (DlgItem item : selectList) {
      selectNames = selectNames + "," + item.name;
    }
    if (JudgeStringUtil.isHasData(selectNames)) {
      selectNames = selectNames.substring(1);
    }
    return selectNames;
  }
  
  /**
   * Strips split.length() characters, so multi-character separators work: split " / " with names A
   * and B gives "A / B".
   */
  public static String getSelectName(String split, List<DlgItem> selectList)
  {
    String selectNames = "";
    for (DlgItem item : selectList) {
      selectNames = selectNames + split + item.name;
    }
    if (JudgeStringUtil.isHasData(selectNames)) {
      selectNames = selectNames.substring(split.length());
    }
    return selectNames;
  }
  
  /**
   * One row. code is what presets and getSelectId use, name is shown and searched, and isDisable
   * and isCheck are package-private, set by the constructors or the dialog.
   */
  public static class DlgItem
  {
    public String code;
    public String name;
    /**
     * Null means the row uses defaultTextColor.
     */
    public Integer textColor;
    boolean isDisable;
    boolean isCheck;
    
    public DlgItem() {}
    
    public DlgItem(String code, String name)
    {
      this.code = code;
      this.name = name;
    }
    
    public DlgItem(String code, String name, boolean isDisable)
    {
      this.code = code;
      this.name = name;
      this.isDisable = isDisable;
    }
    
    public DlgItem(String code, String name, Integer textColor)
    {
      this(code, name);
      this.textColor = textColor;
    }
  }
  
  /**
   * Receives the chosen items: all checked items on confirm in multi-select mode, or a one-item
   * list on tap in single-select mode.
   */
  public interface ItemClickInterface
  {
    void onClick(List<MenuCenterMultiSelectDialog.DlgItem> selectList);
  }
}
