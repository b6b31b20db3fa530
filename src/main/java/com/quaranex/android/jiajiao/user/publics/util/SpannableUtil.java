/*
 * Builds styled text by attaching spans to strings: a foreground colour on keyword matches,
 * coloured appended text, absolute sizes in dp and fake-bold drawing. Each static helper wraps or
 * takes a Spannable, finds the target ranges with a regex or indexOf, sets spans on them and
 * returns the result. The nested Clickable forwards span clicks to a View.OnClickListener.
 * BoldStyleSpan emboldens text without changing its typeface.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableUtil {
    /**
     * 部分文字颜色
     **/
    public static SpannableString highlightKeywords(int color, SpannableString spannableString, String... padding) {
        // Each keyword is compiled as a case-insensitive regex, so metacharacters keep their
        // meaning: "a.c" matches "ABC". The passed SpannableString is modified and returned.
        for (int i = 0; i < padding.length; i++) {
            String p = padding[i];
            Matcher matcher = Pattern.compile(p, Pattern.CASE_INSENSITIVE).matcher(spannableString);
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                // Skips zero-length matches; a pattern such as "x*" matches the empty string at
                // every position.
                if (startIndex >= 0 && endIndex > 0 && startIndex < endIndex) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }


    public static SpannableStringBuilder colorFirstMatch(int color, String value, String str) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        // Case-insensitive because both strings are lowercased, and only the first occurrence is
        // coloured. For example, value "Hello World" with str "world" colours the range 6 to 11.
        int start = value.toLowerCase().indexOf(str.toLowerCase());
        if (start >= 0) {
            // An empty str is found at index 0, so this check is needed to leave the text
            // uncoloured.
            if (!str.isEmpty())
                builder.setSpan(fcs, start, start + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Colours every occurrence of str in value.
     */
    public static SpannableStringBuilder colorAllMatches(int color, String value, String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        // The match is case-sensitive, and the search resumes after the end of each match, so
        // overlapping occurrences are skipped: "aaa" with "aa" colours only 0 to 2.
        int start = value.indexOf(str);
        while (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = value.indexOf(str, start + str.length());
        }
        return builder;
    }

    /**
     * 文字后追加一段彩色文字，如必填项的 "*"
     */
    public static SpannableStringBuilder appendColorText(int color, String text, String append) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the appended text receives the colour; the original text is left plain.
        builder.append(append, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 指定文字设置字号
     */
    public static SpannableString absoluteSizeFirstMatch(int size, String content, String str) {
        try {
            SpannableString spanText = new SpannableString(content);
            if (TextUtils.isEmpty(str))
                return spanText;
            // Only the first occurrence is sized, in dp because of the true flag. When str is
            // absent, start is -1, setSpan throws, and the catch returns an unstyled copy.
            int start = content.indexOf(str);
            int end = start + str.length();

            spanText.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }catch (Throwable t){
            return new SpannableString(content);
        }
    }

    public static SpannableString absoluteSizeAllMatches(int size, String content, String... strs) {
        try {
            SpannableString spanText = new SpannableString(content);
            if (strs == null)
                return spanText;
            for (String str : strs) {
                // Each string sizes only its first occurrence. If any string is null or absent,
                // the exception discards every span already set. For example, strs "a" and "z" on
                // content "abc" return plain text.
                int start = content.indexOf(str);
                int end = start + str.length();
                spanText.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanText;
        }catch (Throwable t){
            return new SpannableString(content);
        }
    }

    /**
     * Clicks are forwarded to clickListener, given to the constructor.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener clickListener;

        Clickable(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Fake bold is applied both when drawing and when measuring, so the measured width matches the
     * wider glyphs. Typeface.NORMAL leaves the typeface style itself unchanged.
     */
    public static class BoldStyleSpan extends StyleSpan {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
            super.updateDrawState(tp);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.setFakeBoldText(true);
            super.updateMeasureState(tp);
        }

        protected BoldStyleSpan() {
            super(Typeface.NORMAL);
        }

    }
}
