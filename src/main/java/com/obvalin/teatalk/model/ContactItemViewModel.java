/*
 * Holds one contact-list row plus its search-match state, and copies it through an Android Parcel
 * or through a CinMessage of numbered headers written by toMessage and read by
 * parserFromCinMessage. equals and hashCode both key on id and the phone number without a leading
 * "+86", so items differing only in that prefix are duplicates. compareTo orders search results by
 * foundWay first, then by sortIndex or by the name-match data in nameIndexs, indexs and pyname,
 * which must be set before sorting.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 联系人列表项 Model
 */
public class ContactItemViewModel implements Parcelable, Comparable<ContactItemViewModel> {

    /**
     * Values for foundWay; compareTo sorts by their numeric order, so a number match (1) precedes
     * a name match (2), a mobile match (3) and no match (4).
     */
    public static final int FOUND_WAY_NUM = 1;
    public static final int FOUND_WAY_NAME = 2;
    public static final int FOUND_WAY_MOBILE = 3;
    public static final int FOUND_WAY_NONE = 4;

    public String name;
    
	public String fetionName;

    /**
     * Starts as FOUND_WAY_NONE, which sorts after every other kind; it is not parceled, so a
     * Parcel copy always comes back as NONE.
     */
    public int foundWay = FOUND_WAY_NONE;
    public String telnum;
    
    public String pyname;

    public String showPYName;

    public String group;

    /**
     * compareTo also indexes the other item's array with this item's positions, so for name
     * matches both arrays need at least as many entries as this one.
     */
    public int[] indexs; // pyname 中的匹配位置

    /**
     * Stays -1 until set; number and mobile matches sort by it ascending.
     */
    public int sortIndex = -1;

    /**
     * Only its size matters: for name matches fewer entries sort first.
     */
    public ArrayList<Integer> nameIndexs;

    public long id;
    
    public long contactId; //用户id
    
    public long modelType;
    
    public String info;
    
    public int phoneType;
	
	public String customTypeName;	//自定义标签名
	
	public boolean isActiveUser;
	
	public String headerVersion;
	
	//搜索联系人  关键字
    public SpannableStringBuilder nameSpan;
    public SpannableStringBuilder telnumSpan;
    public SpannableStringBuilder pySpan;  
    public boolean isFavor;//是否收藏
    
    public String intro;

    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_START = 2;
    public static final int TYPE_ENTERPRISE = 3;
    public static final int TYPE_PUBLICACCOUNT = 4;
    
    public Object tag;
  
    public ContactItemViewModel() {
    };

    /**
     * group becomes the empty string rather than null; foundWay, sortIndex and isFavor keep their
     * declared defaults.
     */
    public ContactItemViewModel(String name, String telnum, String showPYName, String pyname, long id,
			long contactId, long modelType, String headerVersion, String info,
			int phoneType, String customTypeName,
			boolean isActiveUser,String intro) {
    	this.name = name;
    	this.telnum = telnum;
    	this.group = "";
    	this.showPYName = showPYName;
    	this.pyname = pyname;
    	this.id = id;
    	this.modelType = modelType;
    	this.headerVersion = headerVersion;
    	this.info = info;
    	this.contactId = contactId;
    	this.phoneType = phoneType;
    	this.isActiveUser = isActiveUser;
    	this.customTypeName = customTypeName;
    	this.intro=intro;
	}

	public ContactItemViewModel(String name, String telnum, String showPYName, String pyname, long id,
			long contactId, long modelType, String headerVersion, String info,
			int phoneType, String customTypeName,
			boolean isActiveUser) {
    	this.name = name;
    	this.telnum = telnum;
    	this.group = "";
    	this.showPYName = showPYName;
    	this.pyname = pyname;
    	this.id = id;
    	this.modelType = modelType;
    	this.headerVersion = headerVersion;
    	this.info = info;
    	this.contactId = contactId;
    	this.phoneType = phoneType;
    	this.isActiveUser = isActiveUser;
    	this.customTypeName = customTypeName;

	}

	/**
	 * Clears group to null rather than empty, as the constructors set it; name, telnum, ids,
	 * foundWay, sortIndex and nameIndexs are left untouched.
	 */
	public void reset() {
        group = null;
        indexs = null;
        telnumSpan = null;
        pySpan = null;
        nameSpan = null;
        intro=null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fetionName);
        dest.writeString(telnum);
        dest.writeString(pyname);
        dest.writeString(showPYName);
        dest.writeString(group);
        dest.writeIntArray(indexs);
        dest.writeLong(id);
        dest.writeLong(modelType);
        dest.writeString(headerVersion);
        dest.writeLong(contactId);
        dest.writeInt(phoneType);
        dest.writeString(customTypeName);
        dest.writeString(intro);
    }

    public static final Parcelable.Creator<ContactItemViewModel> CREATOR = new Parcelable.Creator<ContactItemViewModel>() {

        @Override
        public ContactItemViewModel createFromParcel(Parcel in) {
            // Built with the no-arg constructor, so unparceled fields take their declared
            // defaults: foundWay NONE, sortIndex -1, isFavor and isActiveUser false.
            ContactItemViewModel item = new ContactItemViewModel();
            item.name = in.readString();
            item.fetionName = in.readString();
            item.telnum = in.readString();
            item.pyname = in.readString();
            item.showPYName = in.readString();
            item.group = in.readString();
            item.indexs = in.createIntArray();
            item.id = in.readLong();
            item.modelType = in.readLong();
            item.headerVersion = in.readString();
            item.contactId=in.readLong();
            item.phoneType = in.readInt();
            item.customTypeName = in.readString();
            item.intro=in.readString();
            return item;
        }

        @Override
        public ContactItemViewModel[] newArray(int size) {
            return new ContactItemViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        // The "+86" prefix is dropped before hashing, as equals ignores it, so "+8613800000000"
        // and "13800000000" hash the same.
        String num = telnum;
        if (num != null && num.startsWith("+86")) {
            num = num.substring(3);
        }
        result = prime * result + ((num == null) ? 0 : num.hashCode());
        return result;
    }

    /**
     * 比较两个手机号是否相同（忽略 +86 前缀）
     */
    boolean phoneNumberEqual(String phone1, String phone2) {
        // Two nulls are equal and one null is unequal; only a leading "+86" is stripped, so
        // "+8613800000000" and "13800000000" both reduce to "13800000000" and match.
        if (phone1 == null || phone2 == null) {
            return phone1 == phone2;
        }
        if (phone1.startsWith("+86")) {
            phone1 = phone1.substring(3);
        }
        if (phone2.startsWith("+86")) {
            phone2 = phone2.substring(3);
        }
        return phone1.equals(phone2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactItemViewModel other = (ContactItemViewModel) obj;
        if (id != other.id)
            return false;
        if (telnum == null) {
            if (other.telnum != null)
                return false;
        } else if (!phoneNumberEqual(telnum, other.telnum))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ContactItemViewModel [name=" + name + ", foundWay=" + foundWay + ", telnum=" + telnum + ", pyname="
                + pyname + ", showPYName=" + showPYName + ", group=" + group + ", indexs="
                + Arrays.toString(indexs) + ", sortIndex=" + sortIndex + ", nameIndexs=" + nameIndexs + ", id=" + id
                + ", uid=" + contactId + "]";
    }

    @Override
    public int compareTo(ContactItemViewModel another) {
    	int compareResult = 0;
    	if (this.foundWay == another.foundWay) {
    		switch (this.foundWay) {
			case FOUND_WAY_NUM:
    		case FOUND_WAY_MOBILE:
    			compareResult = this.sortIndex - another.sortIndex;
    			break;
    		case FOUND_WAY_NAME:
    			// The other item's name must be non-empty here, since its first character is read.
    			if (TextUtils.isEmpty(this.name)) {
					return compareResult;
				}
    			if (Character.isUpperCase(this.name.charAt(0)) && !Character.isUpperCase(another.name.charAt(0))) {
					return -1;
				}
    			if (!Character.isUpperCase(this.name.charAt(0)) && Character.isUpperCase(another.name.charAt(0))) {
					return 1;
				}
    			// Fewer name matches sort first; on a tie the match positions decide.
    			compareResult = this.nameIndexs.size() - another.nameIndexs.size();
    			if (compareResult == 0) {
    				// An earlier match position sorts first, then a smaller pinyin character at
    				// that position; positions [0,3] against [0,5] give 3-5 = -2, so this item
    				// comes first.
    				for (int i = 0, len = this.indexs.length; i < len; i++) {
    					compareResult = this.indexs[i] - another.indexs[i];
    					if (compareResult != 0) {
    						break;
    					}
    					compareResult = this.pyname.charAt(this.indexs[i]) - another.pyname.charAt(this.indexs[i]);
    					if (compareResult != 0) {
    						break;
    					}
    				}
    				if (compareResult == 0) {
    					// indexs must be non-empty here, or reading indexs[0] throws.
    					compareResult = this.pyname.charAt(this.indexs[0]) - another.pyname.charAt(this.indexs[0]);
    				}
    			}
    			break;

    		default:
    			break;
    		}
    	}
    	else {
			compareResult = this.foundWay - another.foundWay;
		}
    	
        return compareResult;
    }

    /**
     * Each field gets its own header numbered 1 to 13, the numbering parserFromCinMessage reads
     * back; isFavor goes as 1 or 0. group, indexs, foundWay, sortIndex, isActiveUser and info are
     * not sent.
     */
    public CinMessage toMessage() {
        CinMessage msg = new CinMessage((byte) 1);
        msg.addHeader(new CinHeader((byte) 1,  name));
        msg.addHeader(new CinHeader((byte) 2, fetionName));
        msg.addHeader(new CinHeader((byte) 3, telnum));
        msg.addHeader(new CinHeader((byte) 4, pyname));
        msg.addHeader(new CinHeader((byte) 5, showPYName));  
        msg.addHeader(new CinHeader((byte) 6, id));
        msg.addHeader(new CinHeader((byte) 7, modelType));
        msg.addHeader(new CinHeader((byte) 8, headerVersion));
        msg.addHeader(new CinHeader((byte) 9, contactId));
        msg.addHeader(new CinHeader((byte) 10, isFavor?1L:0L));
        msg.addHeader(new CinHeader((byte) 11, phoneType));
        msg.addHeader(new CinHeader((byte) 12, customTypeName));  
        msg.addHeader(new CinHeader((byte) 13, intro)); 
        return msg;
    }

    /**
     * Overwrites only fields whose headers are present, so absent ones keep their current values,
     * and unknown types are skipped; isFavor is true only for the value 1.
     */
    public void parserFromCinMessage(CinMessage msg) {
        for (CinHeader header : msg.getHeaders()) {
            switch (header.getType()) {
            case 1:
                this.name = header.getString();
                break;

            case 2:
                this.fetionName = header.getString(); // 平台登录用户名 
                break;
            case 3:
                this.telnum = header.getString();
                break;
            case 4:
                this.pyname = header.getString();
                break;
                
            case 5:
                this.showPYName = header.getString();
                break;

            case 6:
                this.id = header.getInt64();
                break;

            case 7:
                // The cast keeps only the low 32 bits before widening back into the long field.
                this.modelType = (int) header.getInt64();
                break;

            case 8:
                this.headerVersion = header.getString();
                break;

            case 9:
            	this.contactId = header.getInt64();
            	break;
            case 10:
            	this.isFavor = header.getInt64() == 1 ? true :false;
            	break;
            case 11:
            	this.phoneType = (int)header.getInt64();
            	break;
            case 12:
            	this.customTypeName = header.getString();
            	break;
            case 13:
            	this.intro = header.getString();
            	break;
            default:
            }
        }
    }
}
