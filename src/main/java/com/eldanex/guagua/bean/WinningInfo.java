/*
 * Builds coloured text for a win announcement. Callers first pass the message to setWinInfo, then
 * the amount to setCountMoney, which builds every result in one pass. Every run of digits gets a
 * ForegroundColorSpan: the message minus its last character and the amount alone are coloured
 * yellow. The message followed by the amount is coloured twice, once into builder1 and once into
 * builder2, each with its own colour. Text gathers in the two StringBuilders across calls and is
 * not cleared by any method here.
 */
package com.eldanex.guagua.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.eldanex.live.lib.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WinningInfo {
	/**
	 * Matches runs of one or more digits, so "won 500 x 20" gives two spans, over 500 and 20;
	 * CASE_INSENSITIVE has no effect on digits.
	 */
	private static final String REGX = "[\\d]+";
	private static final String HL_COLOR="#ffff00";//黄色
	private static final String HL_COLOR1="#fffc00";//黄色
	private static final String HL_COLOR2="#fa4b5b";
	private SpannableStringBuilder winInfoDeal;
	private SpannableStringBuilder countMoneyDeal;
	public SpannableStringBuilder builder1,builder2;
	/**
	 * mStringBuilder holds only the message text, while mStringBuilder2 holds the message followed
	 * by the amount.
	 */
	private StringBuilder mStringBuilder = new StringBuilder();
	private StringBuilder mStringBuilder2 = new StringBuilder();
	
	public void setWinInfo(String info) {
		// Appends instead of replacing, so a second call adds to the earlier text.
		mStringBuilder.append(info);
		mStringBuilder2.append(info);
	}

	public void setCountMoney(String countMoney) {
		mStringBuilder2.append(countMoney);
		replaceMoneyWithColor(countMoney);
		// Drops the last character of the message; with an empty message, substring(0, -1) throws
		// StringIndexOutOfBoundsException outside any try.
		String cutInfo=mStringBuilder.toString().substring(0, mStringBuilder.length()-1);
		replaceWithColor(cutInfo);
		String cutInfo2=mStringBuilder2.toString();
		replaceWithCt(cutInfo2);
	}
	
	public SpannableStringBuilder getCountMoneyDeal() {
		return countMoneyDeal;
	}


	public SpannableStringBuilder getWinInfoDeal() {
		return winInfoDeal;
	}


	public void replaceWithColor(String lyrics) {
		winInfoDeal=new SpannableStringBuilder(lyrics);
		try {
			Pattern pat = Pattern.compile(REGX, Pattern.CASE_INSENSITIVE);
			Matcher mat = pat.matcher(lyrics);
			// Each match gets its own span object; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
			// inserted at either edge uncoloured.
			while (mat.find()) {
				winInfoDeal.setSpan(
						new ForegroundColorSpan(Color.parseColor(HL_COLOR)),
						mat.start(), mat.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			// On failure the exception is logged and winInfoDeal keeps whatever spans were already
			// set.
			Logger.logException(e);
		}
	}
	
	public void replaceWithCt(String lyrics) {
		// Both builders get the same text and the same span ranges, differing only in colour.
		builder1=new SpannableStringBuilder(lyrics);
		builder2=new SpannableStringBuilder(lyrics);
		try {
			Pattern pat = Pattern.compile(REGX, Pattern.CASE_INSENSITIVE);
			Matcher mat = pat.matcher(lyrics);
			while (mat.find()) {
				builder1.setSpan(
						new ForegroundColorSpan(Color.parseColor(HL_COLOR1)),
						mat.start(), mat.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder2.setSpan(
						new ForegroundColorSpan(Color.parseColor(HL_COLOR2)),
						mat.start(), mat.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	public void replaceMoneyWithColor(String lyrics) {
		countMoneyDeal=new SpannableStringBuilder(lyrics);
		try {
			Pattern pat = Pattern.compile(REGX, Pattern.CASE_INSENSITIVE);
			Matcher mat = pat.matcher(lyrics);
			while (mat.find()) {
				countMoneyDeal.setSpan(
						new ForegroundColorSpan(Color.parseColor(HL_COLOR)),
						mat.start(), mat.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
}
