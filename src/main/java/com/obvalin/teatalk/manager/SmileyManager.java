/*
 * Turns smiley codes in text into image spans, bracketed labels or unicode characters. init stores
 * the Context, and init_out_resources loads the codes and image ids and builds one alternation
 * regex from them. Each text method compiles that regex and finds each match's position in the
 * code array. It then uses that same position to pick the image id or unicode string, so the three
 * arrays must line up index for index. Call init and then init_out_resources before any text
 * method.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.obvalin.teatalk.application.CoreContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyManager {
	
	
	public static SmileyManager mSmileyManager ;
    
	public static int SMILEY_DEL_RES_ID ;
	public static int SMILEY_INVALID_RES_ID;
	
	// 飞聊的表情
	int[] mSmileyResidFeiliaoArray = null;
	String[] mSmileyCodeFeiliaoArray;
	String mSmileyFeiliaoRegExpress;
	String[] mSmileyUnicode = null;
	
	Context mContext;
	
	public static SmileyManager getInstance()
	{
		if(mSmileyManager == null)
		{
			mSmileyManager = new SmileyManager();
		}
		return mSmileyManager;
	}
	
	
	/**
	 * show holds image resource ids, and code is the id of a string-array resource of smiley
	 * codes; entry i of each describes the same smiley. The regex is rebuilt here, so this must
	 * run after init.
	 */
	public void init_out_resources(int[] show,int code,int delid,int invalid)
	{
		mSmileyResidFeiliaoArray = show;
		SMILEY_DEL_RES_ID = delid;
		SMILEY_INVALID_RES_ID = invalid;
		mSmileyCodeFeiliaoArray = mContext.getResources().getStringArray(code);
		
		initSmileyPatterns();
	}
	
	public void setSmileyUnicode(int unicode)
	{
		// Each entry is parsed as a hex code point. Character.toChars gives one char for values up
		// to FFFF and a surrogate pair above that. An entry that is not hex throws
		// NumberFormatException.
		String[] unicodes= mContext.getResources().getStringArray(unicode);
		mSmileyUnicode= new String[unicodes.length];
		for(int index = 0;index < unicodes.length;index++)
		{
			int num=Integer.parseInt(unicodes[index], 16);  
			StringBuffer str=new StringBuffer().append(Character.toChars(num)); 
			mSmileyUnicode[index] = str.toString();
		}
	}
	private String smileyToken2Unicode(String sToken ,int sIndex)
	{
		// Keeps the typed code when no unicode table was loaded or when the table is shorter than
		// the code array.
		if(mSmileyUnicode != null && sIndex < mSmileyUnicode.length)
		{
			sToken = mSmileyUnicode[sIndex];
		}
		return sToken;
		
	}
	
	
	
	public void init(Context context)
	{
		this.mContext = context;
	}
	
	public int getSmileyResId(String srcToken ) {
		int feiliaoIdx = findInFeiliaoCodeArray(srcToken);
		return getSmileyResIdFeiliao(feiliaoIdx);
	}
    
    
    private void initSmileyPatterns() {
        //大陆表情的处理
        initFeiliaoSmileyPattern();
    }
        
    
        /**
         * 匹配不防漏的情况下
         * 建议将所有表情表达放在排序放在不同的行
         * 以便于将前项的模式转义再正则表达式不影响后项
         */
    private void initFeiliaoSmileyPattern() {
        StringBuffer sb = new StringBuffer();
        // Builds one alternative per code, in array order, joined by the pipe character. Example:
        // codes /ok and :) give /[oO][kK]|:\) once escaped. Java tries alternatives left to right,
        // so a code that is a prefix of a later code wins at the same position.
        for (String exp : mSmileyCodeFeiliaoArray) {
            // A literal pipe inside a code is escaped first, so it is not read as the separator
            // appended after each code.
            exp = exp.replace("|", "\\|");
            int count = exp.length();
            char token = 0;
            for (int i = 0; i < count; i++) {
                token = exp.charAt(i);
                // letters become a character class with both cases so matching ignores case
                if('a' <= token && 'z' >= token){
                    sb.append('[');
                    sb.append(token);
                    sb.append((char)(token - 'a' + 'A'));
                    sb.append(']');
                }else if('A' <= token && 'Z' >= token){
                    sb.append('[');
                    sb.append(token);
                    sb.append((char)(token - 'A' + 'a'));
                    sb.append(']');
                }else{
                	sb.append(token);
                }
                
            }
            sb.append('|');
        }
        
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1); 
        }
        
        // Escaping runs on the whole joined string after the character classes are built, so it
        // must leave the square brackets alone. It covers parentheses, anchors, quantifiers and
        // braces.
        mSmileyFeiliaoRegExpress = sb.toString()
                .replace(")", "\\)")
                .replace("(", "\\(")
                .replace("^", "\\^")
                .replace("$", "\\$")
                .replace("*", "\\*")
                .replace("?", "\\?")
                .replace("{", "\\{")
                .replace("}", "\\}")
                .replace("+", "\\+");
        
    }
	
    
    
    public final CharSequence getSmileyCharSequence(CharSequence text, int scale, boolean singleLine) {
        if (null == text) {
            return null;
        }
        text.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        
        // The regex is compiled on every call. Matches are found in the unchanged input while
        // spans are set on the copy, whose indices are identical.
        Pattern pattern = Pattern.compile(mSmileyFeiliaoRegExpress);
        Matcher m = pattern.matcher(text);
        int srcIndex, endIndex;
        int feiliaoIdx;
        // Single-line text aligns images to the line bottom (0, ALIGN_BOTTOM); otherwise images
        // align to the baseline (1, ALIGN_BASELINE).
        int align = singleLine ? 0 : 1;
        Drawable drawableTemp = null;
        ImageSpan imgSpan = null;
        while (m.find()) {
            srcIndex = m.start();
            endIndex = m.end();
            feiliaoIdx = findInFeiliaoCodeArray(ssb.subSequence(srcIndex, endIndex).toString());
            if (-1 != feiliaoIdx) {
                // The drawable is bounded to a square of scale by scale pixels; scale 48 gives a
                // 48 x 48 image that covers the code's characters.
                drawableTemp = mContext.getResources().getDrawable(
                        getSmileyResIdFeiliao(feiliaoIdx));
                // 需要指定一个Drawable区域，否则显示不出表情。
                drawableTemp.setBounds(0,0, scale, scale);
                imgSpan =  new ImageSpan(drawableTemp, align);
                ssb.setSpan(imgSpan, srcIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }
    
    protected String getSmileyStr()
    {
    	// A label resource id of 0 falls back to the built-in text 表情. This needs CoreContext's
    	// message resource object to be set.
    	int resTypeSmiley = CoreContext.getInstance().mResouceMessage.mBuilder.mresTypeSmiley;
    	return resTypeSmiley == 0 ? "表情" : mContext.getString(resTypeSmiley);
       
    }
    /** 保留表情的字符文本 */
    public final CharSequence getSmileyCharSequenceWithToken(CharSequence text) {
        if (null == text) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Pattern pattern = Pattern.compile(mSmileyFeiliaoRegExpress);
        Matcher m = pattern.matcher(text);
        int feiliaoIdx;
        int startIndex = 0;
        int srcIndex, endIndex;
        // Copies the text between matches unchanged and replaces each code with the label in
        // square brackets, so hi/ok becomes hi[label]. startIndex marks the end of the last
        // replaced code.
        while (m.find()) {
            srcIndex = m.start();
            endIndex = m.end();
            feiliaoIdx = findInFeiliaoCodeArray(text.subSequence(srcIndex, endIndex).toString());
            if (-1 != feiliaoIdx) {
                sb.append(text.subSequence(startIndex, srcIndex));
                sb.append("[");
                sb.append(getSmileyStr());
                sb.append("]");
                startIndex = endIndex;
            }
        }
        
        if (startIndex < text.length()) {
            sb.append(text.subSequence(startIndex, text.length()));
        }
        return sb;
    }
    
        /**
         * Replaces each smiley code in the text with its unicode character.
         */
    public final CharSequence getSmileyCharSequenceWithUnicode(
                CharSequence text) {
        if (null == text) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Pattern pattern = Pattern.compile(mSmileyFeiliaoRegExpress);
        Matcher m = pattern.matcher(text);
        int feiliaoIdx;
        int startIndex = 0;
        int srcIndex, endIndex;
        while (m.find()) {
            srcIndex = m.start();
            endIndex = m.end();
            String sToken = text.subSequence(srcIndex, endIndex).toString();
            feiliaoIdx = findInFeiliaoCodeArray(sToken);
            if (-1 != feiliaoIdx) {
            	// Uses the unicode string at the same position, or keeps the code as typed when
            	// there is none.
            	sToken = smileyToken2Unicode(sToken,feiliaoIdx);
                sb.append(text.subSequence(startIndex, srcIndex));
                sb.append(sToken);
                startIndex = endIndex;
            }
        }
        
        if (startIndex < text.length()) {
            sb.append(text.subSequence(startIndex, text.length()));
        }
        return sb;
    }
    
    /**
             * 建议使用二分查找，以优化时间, 提升效率
             */
    private int findInFeiliaoCodeArray(String token) {
        // Linear scan in two passes, first for an exact match and then ignoring case, returning
        // the first index found in array order. A match such as /OK therefore finds the /ok entry.
        int index = 0;
        for (String str : mSmileyCodeFeiliaoArray) {
            if (str.equals(token)) {
                return index;
            }
            index++;
        }
        index = 0;
        for (String str : mSmileyCodeFeiliaoArray) {
            if (str.equalsIgnoreCase(token)) {
                return index;
            }
            index++;
        }
        return 0;
    }
    
    public List<String> getSmileyCodeArray(String token) {
         List<String> smileyCodeList = new ArrayList<String>();
        // Collects each code that appears anywhere in token as a substring. Each code is added
        // once, in array order, however often it appears.
        for(String code : mSmileyCodeFeiliaoArray) {
            if( token.indexOf(code) > -1) {
                smileyCodeList.add(code);
            }
        }
         return smileyCodeList;
    }
    
    public int getLengthOnEndIsSmiley(CharSequence text)
    {
    	int len = -1;
    	
    	int limit = text.length();
        int srcIndex, endIndex;
        
        Pattern pattern = Pattern.compile(mSmileyFeiliaoRegExpress);
        Matcher m = pattern.matcher(text);
        // Only a match ending exactly at the end of the text counts. For hi:) with code :) the
        // result is 2; when the text does not end in a code, the result is -1.
        while (m.find()) {
            srcIndex = m.start();
            endIndex = m.end();
            if(endIndex == limit)
            {
            	len = endIndex-srcIndex;
            }	
        }
    	return len;
    }
    
    public final String getSmileyCodeFeiliao(int nPos) {
        return nPos < mSmileyCodeFeiliaoArray.length ? mSmileyCodeFeiliaoArray[nPos] : "";
    }

    public final int getSmileyResIdFeiliao(int nPos) {
        return mSmileyResidFeiliaoArray[nPos];
    }
    
    public final int getSmileyFeiliaoCount() {
        return mSmileyResidFeiliaoArray.length;
    }
    
    public final int getSmileyDelResId() {
        return SMILEY_DEL_RES_ID;
    }
    
    public final int getSmileyInvalidResId() {
        return SMILEY_INVALID_RES_ID;
    }

}
