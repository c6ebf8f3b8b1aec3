/*
 * Describes an account entity filled from a CIN message and carried between Android components as
 * a Parcelable. Its menu is kept twice: as a raw encoded blob and as a parsed list of
 * PublicMenuEntity. parseFromMsg sets the profile and KPI fields by header type. parseMenuBlob
 * decodes the blob into the menu list. writeToParcel and CREATOR.createFromParcel must write and
 * read the fields in the same order, and unparcelling rebuilds the menu list from the blob rather
 * than carrying the list itself.
 */
package com.dalnetix.cinclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;

public class InstitutionEntity extends PublicEntity implements Parcelable{

	private long publicId;
	private String name;// 名称
	private String portraitId;// 头像
	private String description;// 公众号简介
	
	/**
	 * Defaults to true, so an entity whose message carried no HEADER_ISRECEIVEMSG header counts as
	 * receiving messages.
	 */
	private boolean isReceiveMsg = true;// 是否接收消息
	private boolean isAttentive;// 是否关注
	private String intro;// 推荐语
	/**
	 * species and type are never set by parseFromMsg; only their setters and the parcel round trip
	 * fill them.
	 */
	private int species;// 公众号类型
	private int type;// 公众号子类型
	/**
	 * Starts as an empty list rather than null, and is replaced only by setMenuList or by a
	 * successful parseMenuBlob.
	 */
	private ArrayList<PublicMenuEntity> menuList = new ArrayList<PublicMenuEntity>();
	/**
	 * Encoded CinMessage whose bodies each hold one menu; it is the only form of the menu written
	 * to a parcel.
	 */
	private byte[] mMenuBlob;//菜单名字块

	private int authentication;// 认证
	private int selling;// 营销类型
	private int evaluat;// 评估结果
	private String keyA;// KPI关键字A
	private String keyB;// KPI关键字B
	private String keyC;// KPI关键字C
	
	private String valueA;// KPI值 A
	private String valueB;// KPI值 B
	private String valueC;// KPI值 C

	@Override
	public String getIntro() {
		return intro;
	}

	@Override
	public void setIntro(String intro) {
		this.intro = intro;
	}

	@Override
	public long getPublicId() {
		return publicId;
	}

	@Override
	public void setPortraitId(String id) {
		portraitId = id;

	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;

	}

	@Override
	public String getPortraitId() {
		return portraitId;
	}

	@Override
	public void setPublicId(long publicId) {
		this.publicId = publicId;

	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;

	}

	@Override
	public boolean isReceiveMessage() {
		return isReceiveMsg;
	}

	@Override
	public void setIsReceiveMessage(boolean isReceive) {
		this.isReceiveMsg = isReceive;

	}

	@Override
	public boolean isAttentive() {
		return isAttentive;
	}

	@Override
	public void setIsAttentive(boolean isAttentive) {
		this.isAttentive = isAttentive;

	}

	@Override
	public ArrayList<PublicMenuEntity> getMenuList() {
		return menuList;
	}

	/**
	 * Returns null and leaves menuList untouched when the blob is null, empty, or any step throws.
	 * On success the new list also replaces menuList. Example: a blob whose message has three
	 * bodies yields a three-item list in body order.
	 */
	@Override
	public ArrayList<PublicMenuEntity> parseMenuBlob() {
		ArrayList<PublicMenuEntity> menuEntityList = null;
		if (mMenuBlob == null || mMenuBlob.length == 0)
			return null;

		try {
			menuEntityList = new ArrayList<PublicMenuEntity>();
			CinMessage cinMsg = CinMessageReader.parse(mMenuBlob);
			ArrayList<CinBody> menuBodyList = cinMsg.getBodys();
			PublicMenuEntity menu = null;
			for (CinBody menuBody : menuBodyList) {
				// Each body is itself an encoded message, which is unwrapped before
				// PublicMenuEntity reads its headers.
				CinMessage msg = CinHelper.parseMsgFromBody(menuBody);
				menu = new PublicMenuEntity();
				menu.parseFromMsg(msg);
				menuEntityList.add(menu);
			}

			// Assigned only after every body has parsed, so a failure midway never leaves a
			// partial list in menuList.
			menuList = menuEntityList;
		} catch (Exception e) {
			Trace.T("error parse menu bolb");
			return null;
		}

		return menuEntityList;
	}

	@Override
	public void setMenuList(ArrayList<PublicMenuEntity> menuList) {
		this.menuList = menuList;
	}

	@Override
	public byte[] getMenuBlob() {
		return mMenuBlob;
	}

	@Override
	public void setMenuBlob(byte[] menuBlob) {
		mMenuBlob = menuBlob;
	}

	/**
	 * Fields whose headers are absent keep their current values, so repeated calls merge into the
	 * entity instead of resetting it. Header types without a case are skipped.
	 */
	@Override
	public void parseFromMsg(CinMessage cinMsg) {
		ArrayList<CinHeader> headers = cinMsg.getHeaders();
		for (CinHeader header : headers) {
			switch (header.getType()) {
			case HEADER_PUBLIC_ID:
				publicId = header.getInt64();
				break;
			case HEADER_PUBLIC_NAME:
				name = header.getString();
				break;
			case HEADER_PORTRAIT_ID:
				portraitId = header.getString();
				break;
			case HEADER_DESCRIPTION:
				description = header.getString();
				break;
			case HEADER_ISRECEIVEMSG:
				// A value of 0 means messages are received; any other value, e.g. 1, sets
				// isReceiveMsg to false.
				isReceiveMsg = (header.getInt64() == 0);
				break;
			case HEADER_ISATTENTIVE:
				// Only exactly 1 counts as attentive; 0, 2 or any other value gives false.
				isAttentive = (header.getInt64() == 1);
				break;
			case HEADER_AUTHENTICATION:
				// Narrowed from 64 bits to int, so values outside int range lose their high bits;
				// selling and evaluat are narrowed the same way.
				authentication = (int) header.getInt64();
				break;
			case HEADER_INTRO:
				intro = header.getString();
				break;
			case HEADER_SELLING:
				selling = (int) header.getInt64();
				break;
			case HEADER_EVALUAT:
				evaluat = (int) header.getInt64();
				break;
			case HEADER_KYE_A:
				keyA = header.getString();
				break;
			case HEADER_KYE_B:
				keyB = header.getString();
				break;
			case HEADER_KYE_C:
				keyC = header.getString();
				break;
			case HEADER_VALUE_A:
				valueA = header.getString();
				break;
			case HEADER_VALUE_B:
				valueB = header.getString();
				break;
			case HEADER_VALUE_C:
				valueC = header.getString();
				break;
			}
		}


		// 解析body里面的信息
		if (description == null && cinMsg.getBody() != null) {
			// Fallback used when no description header arrived and none was set before. The
			// message body is unwrapped as a nested message, and that message's own body string
			// becomes the description. If the nested message has no body, description stays null.
			CinMessage msg = CinHelper.parseMsgFromBody(cinMsg.getBody());
			if (msg.getBody() != null) {
				description = msg.getBody().getString();
			}
		}
	}

	/**
	 * Codes are hexadecimal, so HEADER_EVALUAT is 16, not 10, and the codes after HEADER_SELLING
	 * run from 16 to 22.
	 */
	private final static byte HEADER_PUBLIC_ID = 0x0001;
	private final static byte HEADER_PUBLIC_NAME = 0x0002;
	private final static byte HEADER_PORTRAIT_ID = 0x0003;
	private final static byte HEADER_DESCRIPTION = 0x0004;
	private final static byte HEADER_ISRECEIVEMSG = 0x0005;
	private final static byte HEADER_ISATTENTIVE = 0x0006;
	private final static byte HEADER_AUTHENTICATION = 0x0007;
	private final static byte HEADER_INTRO = 0x0008;
	private final static byte HEADER_SELLING = 0x0009;
	private final static byte HEADER_EVALUAT = 0x0010;
	private final static byte HEADER_KYE_A = 0x0011;
	private final static byte HEADER_KYE_B = 0x0012;
	private final static byte HEADER_KYE_C = 0x0013;
	private final static byte HEADER_VALUE_A = 0x0014;
	private final static byte HEADER_VALUE_B = 0x0015;
	private final static byte HEADER_VALUE_C = 0x0016;

	private static final long serialVersionUID = -8167014990576296817L;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(publicId);
		dest.writeString(name);
		dest.writeString(portraitId);
		dest.writeString(description);
		// Booleans travel as one byte, 1 for true and 0 for false, and are read back by comparing
		// with 1.
		dest.writeByte((byte) (isReceiveMsg ? 1 : 0));
		dest.writeByte((byte) (isAttentive ? 1 : 0));
		dest.writeInt(authentication);
		dest.writeString(intro);
		dest.writeInt(selling);
		dest.writeInt(evaluat);
		dest.writeString(keyA);
		dest.writeString(keyB);
		dest.writeString(keyC);
		dest.writeString(valueA);
		dest.writeString(valueB);
		dest.writeString(valueC);
		dest.writeInt(species);
		dest.writeInt(type);
		// Length prefix in which -1 marks a null blob, so the reader can tell null from empty; a
		// zero-length blob is still followed by writeByteArray.
		dest.writeInt(mMenuBlob == null ? -1 : mMenuBlob.length);
		 if(mMenuBlob!=null){
			dest.writeByteArray(mMenuBlob);
		}
	}

	public static final Parcelable.Creator<InstitutionEntity> CREATOR = new Creator<InstitutionEntity>() {

		@Override
		public InstitutionEntity[] newArray(int size) {
			return new InstitutionEntity[size];
		}

		@Override
		public InstitutionEntity createFromParcel(Parcel source) {
			InstitutionEntity in = new InstitutionEntity();
			in.publicId = source.readLong();
			in.name = source.readString();
			in.portraitId = source.readString();
			in.description = source.readString();
			in.isReceiveMsg = source.readByte() == 1 ? true : false;
			in.isAttentive = source.readByte() == 1 ? true : false;
			in.authentication = source.readInt();
			in.intro = source.readString();
			in.selling = source.readInt();
			in.evaluat = source.readInt();
			in.keyA = source.readString();
			in.keyB = source.readString();
			in.keyC = source.readString();
			in.valueA = source.readString();
			in.valueB = source.readString();
			in.valueC = source.readString();
			in.species = source.readInt();
			in.type = source.readInt();
			int menuBlobSize = source.readInt();
			// A size of -1 means no blob follows. Otherwise the array is allocated at the recorded
			// size, which Parcel.readByteArray requires to equal the length it reads.
			if(menuBlobSize >= 0){
			in.mMenuBlob = new byte[menuBlobSize];
			source.readByteArray(in.mMenuBlob);
			// For an empty or undecodable blob parseMenuBlob returns null, and the default empty
			// menuList is kept.
			ArrayList<PublicMenuEntity> lst = in.parseMenuBlob();
			if(lst != null){
				in.setMenuList(lst);
			}
			}
			return in;
		}
	};

	/**
	 * type and species are sub-type values that never come from CIN headers; they survive only
	 * through these setters and the parcel.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSpecies() {
		return species;
	}

	public void setSpecies(int species) {
		this.species = species;
	}

	/**
	 * authentication, selling and evaluat hold the header's 64-bit values after parseFromMsg has
	 * narrowed them to int.
	 */
	public int getAuthentication() {
		return authentication;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public int getSelling() {
		return selling;
	}

	public void setSelling(int selling) {
		this.selling = selling;
	}

	public int getEvaluat() {
		return evaluat;
	}

	public void setEvaluat(int evaluat) {
		this.evaluat = evaluat;
	}

	/**
	 * The KPI keys A to C pair by letter with valueA to valueC; each is a header string and stays
	 * null if its header never arrived.
	 */
	public String getKeyA() {
		return keyA;
	}

	public void setKeyA(String keyA) {
		this.keyA = keyA;
	}

	public String getKeyB() {
		return keyB;
	}

	public void setKeyB(String keyB) {
		this.keyB = keyB;
	}

	public String getKeyC() {
		return keyC;
	}

	public void setKeyC(String keyC) {
		this.keyC = keyC;
	}

	public String getValueA() {
		return valueA;
	}

	public void setValueA(String valueA) {
		this.valueA = valueA;
	}

	public String getValueB() {
		return valueB;
	}

	public void setValueB(String valueB) {
		this.valueB = valueB;
	}

	public String getValueC() {
		return valueC;
	}

	public void setValueC(String valueC) {
		this.valueC = valueC;
	}
}
