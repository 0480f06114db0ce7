/*
 * Strips emoji-like UTF-16 units from text typed or pasted into an editable field, as an android
 * InputFilter. filter walks the inserted range one char at a time. It drops keycap digit
 * sequences, and each unit that isEmojiCharacter accepts together with any zero-width-joiner chain
 * after it, and copies everything else into a builder. It returns the builder only when something
 * was removed, and otherwise null, which tells the framework to keep the input as typed.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import log.LogFormatter;

import android.text.InputFilter;
import android.text.Spanned;

import com.bumptech.glide.e_2;

/**
 * 移除编辑框内emoji的过滤器
 */
public class EmojiFilter implements InputFilter {

    private static final String TAG = "EmojiFilter";
    /**
     * U+200D, the zero width joiner; it also lies in the 0x2000–0x200F range below, so a lone
     * joiner is dropped too.
     */
    private static final int ZERO_WIDTH_JOINER = 8205;

    // 检查是否为emoji字符
    private boolean isEmojiCharacter(int codePoint) {
        LogFormatter.logPrefixedInt(codePoint, "isEmojiCharacter: ", TAG);
        // filter passes single UTF-16 chars, so the 0x10000 test never matches from there;
        // supplementary emoji arrive as surrogate halves and match the 0xD800–0xDFFF range
        // instead.
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号和装饰符号
                || (codePoint == 0x20E3) // 组合用键帽符号
                || (codePoint == 0x303D) // 交替标记
                || (codePoint == 0x2049) // 感叹号问号
                || (codePoint == 0x203C) // 双感叹号
                || (codePoint >= 0x2000 && codePoint <= 0x200F) // 标点符号
                || (codePoint >= 0x2028 && codePoint <= 0x202F)
                || (codePoint == 0x205F) // 中等数学空格
                || (codePoint >= 0x2065 && codePoint <= 0x206F)
                || (codePoint >= 0x2100 && codePoint <= 0x214F) // 类字母符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 杂项符号和箭头
                || (codePoint >= 0x2900 && codePoint <= 0x297F) // 补充箭头-B
                || (codePoint >= 0x3200 && codePoint <= 0x32FF) // 带圈字母数字
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF) // Unicode代理区
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF) // Unicode私用区
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择器
                || (codePoint >= 0x10000); // 补充平面的字符（部分emoji）
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null) {
            StringBuilder filteredStringBuilder = new StringBuilder();

            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                e_2.logInfo(TAG, "i=" + (int) currentChar);
                String sourceString = source.toString();
                // 过滤数字 Emoji
                if (currentChar >= '0' && currentChar <= '9' && i < sourceString.length() - 1 && sourceString.charAt(i + 1) == 0xfe0f && i < sourceString.length() - 2) {
                    e_2.logInfo(TAG, "find number Emoji :" + (int) source.charAt(i) + "," + (int) source.charAt(i + 1) + "," + (int) source.charAt(i + 2));
                    i = i + 2;
                    continue;
                }
                // 过滤 Emoji 字符
                if (isEmojiCharacter(currentChar)) {
                    e_2.logInfo(TAG, "EmojiCodePoint：" + (int) source.charAt(i) + "");
                    // 判断是否有连接符，将连接符的字符放到一起
                    int j = i + 1;
                    // Each pass consumes a joiner and the emoji unit after it (j += 2). If the
                    // unit after a joiner is not emoji, only the joiner is skipped, and i = j - 1
                    // makes the next iteration examine that unit normally.
                    for (; j < end && source.charAt(j) == ZERO_WIDTH_JOINER; j += 2) {
                        if (j + 1 < end && isEmojiCharacter(source.charAt(j + 1))) {
                            e_2.logInfo(TAG, "EmojiCombo：" + (int) source.charAt(j + 1) + "");
                        } else {
                            // 连接符及其后的字符一并跳过
                            j = j + 1;
                            break;
                        }
                    }
                    i = j - 1; // i跳过组合后的表情字符
                } else {
                    filteredStringBuilder.append(currentChar);
                }
            }
            // 只有原有文本中包含emoji的才执行替换操作，不包含的直接保留原来的样子
            if (filteredStringBuilder.length() != end - start) {
                return filteredStringBuilder;
            }
        }
        return null;
    }
}
