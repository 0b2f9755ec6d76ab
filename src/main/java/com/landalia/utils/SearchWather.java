package com.landalia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 搜索输入框，去除表情
 */

public class SearchWather implements TextWatcher{

    /**
     * 编辑框的内容发生改变之前的回调方法
     * @param s 变化前的字符序列
     * @param start 字符序列中即将发生改变的第一个字符的位置
     * @param count 字符序列中即将发生改变的字符个数
     * @param after 改变之后新的字符个数
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 编辑框的内容正在发生改变时的回调方法
     * @param s 变化后的字符序列
     * @param start 字符序列中开始改变的第一个字符的位置
     * @param before 改变前的字符个数
     * @param count 改变后新的字符个数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the EditText, not s. setText fires this watcher again, but the filtered text
        // is already clean, so the equals check stops the loop.
        String editable = editText.getText().toString();
        String str = stringFilter(editable.toString());
        if(!editable.equals(str)){
            editText.setText(str);
            //设置新的光标所在位置
            editText.setSelection(str.length());
        }
    }

    /**
     * 编辑框的内容改变完成后的回调方法
     * @param s 改变后的字符序列
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    public EditText editText;
    public SearchWather(EditText  editText)
    {
        this.editText = editText;
    }

    /**
     * 过滤掉表情等非ASCII字符
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str)throws PatternSyntaxException{
        // Keeps only code units 0x20-0x7f, so emoji and all non-ASCII letters, Chinese included,
        // are removed, along with tab and newline.
        String regEx = "[^\\x20-\\x7f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Spaces are kept, so a space typed after a word stays.
        return m.replaceAll("");
    }
}
