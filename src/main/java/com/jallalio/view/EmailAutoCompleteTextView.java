/*
 * Rebuilds the suggestion list from the fixed DOMAINS on each filter pass, then lets
 * AutoCompleteTextView filter and show that list against the typed text.
 */
package com.jallalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框：输入用户名后提示常用邮箱的后缀
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    private static final String[] DOMAINS = {"gmail.com", "outlook.com", "hotmail.com", "yahoo.com", "icloud.com"};

    private final ArrayAdapter<String> adapter;

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        setAdapter(adapter);
        // A threshold of 1 starts suggesting after the first character.
        setThreshold(1);
    }

    /**
     * The typed name with each domain that starts with what follows the "@", e.g. "ann@g" gives
     * "ann@gmail.com".
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String typed = text.toString();
        // Splits at the first '@'; with no '@' the domain part is empty and every domain matches,
        // so "ann" gives five suggestions.
        int at = typed.indexOf('@');
        String name = at < 0 ? typed : typed.substring(0, at);
        String domain = at < 0 ? "" : typed.substring(at + 1);
        List<String> emails = new ArrayList<String>();
        for (String d : DOMAINS) {
            // A domain already typed in full is not offered again, and nothing is offered before a
            // name: "@g" gives no suggestions.
            if (!name.isEmpty() && d.startsWith(domain) && !d.equals(domain)) {
                emails.add(name + "@" + d);
            }
        }
        // The adapter is refilled before super.performFiltering so the built-in filter works on
        // the new list.
        adapter.clear();
        adapter.addAll(emails);
        super.performFiltering(text, keyCode);
    }
}
