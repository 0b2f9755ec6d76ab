/*
 * Lists the camera's languages in a single-choice list and changes the language when one is
 * tapped. The list comes from the fragment arguments or, when they lack "langueges", from a
 * request to the camera. Both paths go through show. A tap stores the code in sent, and only a
 * successful set answer moves curlanguege to it. After that, check marks the list again.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quareza.R;

/**
 * REPLACE_LANGUAGE_CONTROL: the camera's voice language. MainControlFrag opens it with the camera's
 * answer (args "languegecount", "curlanguege", "langueges"); a language tapped is sent to the camera.
 */
public class LanguageControlFrag extends BaseControlFrag {
    public ListView list_languege;
    /**
     * Codes in list order. The tap listener relies on list position i mapping to langueges[i].
     */
    public int[] langueges = new int[0];
    /**
     * -1 marks no known current language and no pending change.
     */
    public int curlanguege = -1, sent = -1;

    @Override
    protected int layoutId() {
        return R.layout.fragment_language_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_LANGUEGE", "RET_SET_LANGUEGE"};
    }

    @Override
    protected void initComponent(View view) {
        list_languege = view.findViewById(R.id.list_languege);
        list_languege.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list_languege.setOnItemClickListener((parent, item, position, id) -> {
            sent = langueges[position];
            device().setDeviceLanguage(id(), pwd(), sent, ip());
        });
    }

    @Override
    protected void readSettings() {
        // When the arguments already hold the list, no request is sent to the camera.
        if (getArguments().containsKey("langueges")) {
            show(getArguments());
        } else {
            device().getDeviceLanguage(id(), pwd(), ip());
        }
    }

    /** The camera's languages (by their codes, named by settings_languages) with the current one checked. */
    public void show(Bundle answer) {
        int[] codes = answer.getIntArray("langueges");
        langueges = codes == null ? new int[0] : codes;
        curlanguege = answer.getInt("curlanguege", -1);
        String[] names = getResources().getStringArray(R.array.settings_languages);
        String[] shown = new String[langueges.length];
        for (int i = 0; i < shown.length; i++) {
            // A code outside settings_languages is shown as its number; for example, code 7 with
            // five names shows "7".
            shown[i] = langueges[i] >= 0 && langueges[i] < names.length ? names[langueges[i]] : String.valueOf(langueges[i]);
        }
        list_languege.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, shown));
        check();
    }

    public void check() {
        for (int i = 0; i < langueges.length; i++) {
            // Every other row is unchecked, so after a failed set the tapped row loses its mark
            // and the current language is checked again.
            list_languege.setItemChecked(i, langueges[i] == curlanguege);
        }
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("RET_GET_LANGUEGE")) {
            show(intent.getExtras());
        } else if (action.equals("RET_SET_LANGUEGE")) {
            int result = intent.getIntExtra("result", -1);
            // A failed answer, or one with nothing pending, keeps the old language. sent is reset
            // either way.
            if (result == 0 && sent >= 0) {
                curlanguege = sent;
            }
            sent = -1;
            check();
            showResult(result);
        }
    }
}
