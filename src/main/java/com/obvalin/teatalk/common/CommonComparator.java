/*
 * Supplies the sort orders for contact lists and strings, chosen by the app's display language.
 * getIndex reads the language index from the common settings and maps it to a language code
 * through InternationalManager. It returns 2 for Chinese and 1 for any other code.
 * getContactComparator uses that value to pick a pinyin-based or a display-name-based TContact
 * comparator. The comparators hold no state and live in static fields, so one instance can serve
 * every sort, and all of them group names by isLetter on the first character.
 */
package com.obvalin.teatalk.common;

import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.model.ContactItemViewModel;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.utils.CharacterParser;

import java.util.Comparator;
import java.util.Locale;

public class CommonComparator
{	
	public static ContactZHComparator contactZHComparator = new ContactZHComparator();
	public static ContactENComparator contactENComparator = new ContactENComparator();
	
	public static ContactModelZHComparator contactModelZHComparator = new ContactModelZHComparator();
	public static ContactModelENComparator contactModelENComparator = new ContactModelENComparator();
	
	public static ENComparator englishComparator = new ENComparator();
	
	public static BaseContactComparator getContactComparator()
	{
		int index = getIndex();
		// getIndex returns only 1 or 2, so the null return at the end is not reached.
		if (index == 2)
		{
			return contactZHComparator;
		}
		else if(index == 1)
		{
			return contactENComparator;
		}
		return null;
	}
	
	public static BaseContactModelComparator getContactModelComparator()
	{
		if(getIndex() == 2)
		{
		}
		// contactModelENComparator is returned for either value of getIndex.
		return contactModelENComparator;
	}
	
	private static int getIndex()
	{
		int index = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();
		String code = InternationalManager.getInstance().getLanguageCode(index);
		// Locale.CHINESE.getLanguage() is "zh", so only a code equal to "zh" selects the pinyin
		// ordering; every other code gives 1.
		if(code.equals(Locale.CHINESE.getLanguage()))
		{
			return 2;
		}
		
		return 1;
	}
	
	/**
	 * Only ASCII letters count. Digits, punctuation and Chinese ideographs all return false, which
	 * puts such names in the non-letter group.
	 */
	public static boolean isLetter(char c)
	{
		if( (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
		{
			return true;
		}
		
		return false;
	}
	
	private interface BaseContactComparator extends Comparator<TContact>{};
	public interface BaseContactModelComparator extends Comparator<ContactItemViewModel>{};

	private static class ContactZHComparator implements BaseContactComparator
	{
		public int compare(TContact object1, TContact object2)
		{
			// 名字空的放在前面
			if (TextUtils.isEmpty(object1.getDisplayName()) && TextUtils.isEmpty(object2.getDisplayName()))
			{
				return 0;
			}

			if (TextUtils.isEmpty(object1.getDisplayName()))
			{
				return -1;
			}
			if (TextUtils.isEmpty(object2.getDisplayName()))
			{
				return 1;
			}

			// 拼音空的放在前面
			if (TextUtils.isEmpty(object1.getPinyin()) && TextUtils.isEmpty(object2.getPinyin()))
			{
				return 0;
			}
			if (TextUtils.isEmpty(object1.getPinyin()))
			{
				return -1;
			}
			if (TextUtils.isEmpty(object2.getPinyin()))
			{
				return 1;
			}

			// The order so far is: empty display name first, then empty pinyin first. Two empty
			// display names compare equal without looking at pinyin. Next come pinyin starting
			// with a non-letter, and then the rest by upper-cased pinyin.
			char pcObject1 = object1.getPinyin().toUpperCase().charAt(0);
			char pcObject2 = object2.getPinyin().toUpperCase().charAt(0);
			
			// 非字母开头的排在字母开头的之前
			if (isLetter(pcObject1) && !isLetter(pcObject2))
			{
				return 1;
			}
			if (!isLetter(pcObject1) && isLetter(pcObject2))
			{	
				return -1;
			}

			// Example: pinyin "#bob" against "zhang" puts "#bob" first because '#' is not a
			// letter. "li" against "LIU" compares "LI" with "LIU", so the result is negative.
			return object1.getPinyin().toUpperCase().compareTo(object2.getPinyin().toUpperCase());
		}
	}
	
	private static class ENComparator implements Comparator<String>
	{
		@Override
		public int compare(String lhs, String rhs)
		{
			if (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs))
			{
				return 0;
			}

			if (TextUtils.isEmpty(lhs))
			{
				return -1;
			}
			
			if (TextUtils.isEmpty(rhs))
			{
				return 1;
			}
			
			// Here a string starting with '!' comes first, and letter-initial strings come before
			// other symbols. Only the first character is upper-cased, so the final compareTo is
			// case-sensitive. For example, "Banana" sorts before "apple" because 'B' (66) is below
			// 'a' (97).
			char pcObject1 = lhs.toUpperCase().charAt(0);
			char pcObject2 = rhs.toUpperCase().charAt(0);
			
			// 符号放在字母前
			if(pcObject1 == '!' && pcObject2 != '!')
			{
				return -1;
			}
			if(pcObject1 != '!' && pcObject2 == '!')
			{
				return 1;
			}
			
			// 英文类型
			if (isLetter(pcObject1) && !isLetter(pcObject2))
			{
				return -1;
			}
			if (!isLetter(pcObject1) && isLetter(pcObject2))
			{
				return 1;
			}
			return lhs.compareTo(rhs);
		}
	}

	private static class ContactENComparator implements BaseContactComparator
	{
		@Override
		public int compare(TContact lhs, TContact rhs)
		{
			if (TextUtils.isEmpty(lhs.getDisplayName()) && TextUtils.isEmpty(rhs.getDisplayName()))
			{
				return 0;
			}

			// Empty display names sort last here, the reverse of ContactZHComparator, and
			// letter-initial names come before the others.
			if (TextUtils.isEmpty(lhs.getDisplayName()))
			{
				return 1;
			}
			
			if (TextUtils.isEmpty(rhs.getDisplayName()))
			{
				return -1;
			}

			
			char pcObject1 = lhs.getDisplayName().toUpperCase().charAt( 0);
			char pcObject2 = rhs.getDisplayName().toUpperCase().charAt(0);
			
			// 英文类型
			if (isLetter(pcObject1) && !isLetter(pcObject2))
			{
				return -1;
			}
			if (!isLetter(pcObject1) && isLetter(pcObject2))
			{
				return 1;
			}

			return lhs.getDisplayName().toUpperCase().compareTo(rhs.getDisplayName().toUpperCase());
		}
		

	}
	
	private static class ContactModelENComparator implements BaseContactModelComparator
	{
		@Override
		public int compare(ContactItemViewModel object1, ContactItemViewModel object2)
		{
			if (TextUtils.isEmpty(object1.name) && TextUtils.isEmpty(object2.name))
			{
				return 0;
			}

			if (TextUtils.isEmpty(object1.name))
			{
				return 1;
			}
			
			if (TextUtils.isEmpty(object2.name))
			{
				return -1;
			}

			
			// The first character of getSelling's result decides the letter grouping. getSelling
			// is called again for the final comparison, making four calls per compare.
			char pcObject1 = CharacterParser.getInstance().getSelling(object1.name).toUpperCase().charAt( 0);
			char pcObject2 = CharacterParser.getInstance().getSelling(object2.name).toUpperCase().charAt(0);
			
			// 英文类型
			if (CommonComparator.isLetter(pcObject1) && !CommonComparator.isLetter(pcObject2))
			{
				return -1;
			}
			if (!CommonComparator.isLetter(pcObject1) && CommonComparator.isLetter(pcObject2))
			{
				return 1;
			}

			return CharacterParser.getInstance().getSelling(object1.name).toUpperCase().compareTo(CharacterParser.getInstance().getSelling(object2.name).toUpperCase());
		}
	}
	
	/**
	 * getContactModelComparator does not return this comparator; it is reached only through the
	 * public static field.
	 */
	private static class ContactModelZHComparator implements BaseContactModelComparator
	{
		@Override
		public int compare(ContactItemViewModel object1, ContactItemViewModel object2)
		{
			// 拼音空的放在前面
			if (TextUtils.isEmpty(object1.pyname) && TextUtils.isEmpty(object2.pyname))
			{
				return 0;
			}

			if (TextUtils.isEmpty(object1.pyname))
			{
				return -1;
			}
			if (TextUtils.isEmpty(object2.pyname))
			{
				return 1;
			}

			char pcObject1 = object1.pyname.toUpperCase().charAt( 0);
			char pcObject2 = object2.pyname.toUpperCase().charAt(0);

			// Writes one trace line for every comparison made during a sort.
			Trace.T("object1: " + object1.pyname + ": " + object2.pyname);
			
			if (CommonComparator.isLetter(pcObject1) && !CommonComparator.isLetter(pcObject2))
			{
				return 1;
			}
			
			if (!CommonComparator.isLetter(pcObject1) && CommonComparator.isLetter(pcObject2))
			{
				return -1;
			}
			
			return object1.pyname.toUpperCase().compareTo(object2.pyname.toUpperCase());
		}
	}
}
