/*
 * Caches enterprise address-book data in one lazily created instance. It holds pinyin names, a
 * first-letter index, employees keyed by contact id, online status and the departments the current
 * user belongs to. onReceive takes new user, enterprise and URL settings from a broadcast;
 * intServer then resets the caches only when the user changes. sortEmployees orders a department's
 * employees by pinyin, rebuilds the letter index and updates the employee and own-department
 * caches. GetEmployeeList builds list rows from empList under mLock and reports them through a
 * callback.
 */
package com.obvalin.teatalkavsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.EnterpriseInfo;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.settings.CommonSetting;
import com.obvalin.teatalk.utils.PinyinUtils;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewEnterpriseManager implements DataBroadcast.DataBroadcasterListener {
	
	private Context mContext;

	private static NewEnterpriseManager mInstance;

	private List<Employee> empList = new ArrayList<Employee>();

	private Map<String, Employee> deptMap = new HashMap<String, Employee>();

	private List<view_pair> pairs = new ArrayList<view_pair>();

	private ArrayList<AlphaSection> secs = new ArrayList<AlphaSection>();

	private Object mLock = new Object();

	private List<Employee> dept = new ArrayList<Employee>();

	/**
	 * Set only when parsing found no leaf department to download and empList was non-empty. Once
	 * true, GetEmployeeList answers at once from secs and pairs.
	 */
	private boolean isPraseOK = false;

	private BroadcastReceiver receiver;

	private static String debugUserId = "";

	private static String debugphone = "";

	private Employee currentDept;

	private static String mPortraitUrl = "";

	private static String mUrl = "10.10.206.145:8889";

	private static String mUserId = "";

	private static String mEid = "998";
	
	/**
	 * Selects which id getContactId parses: MarkID in debug mode, PgmId otherwise. setDebugDate
	 * sets it; setServerDate and clearData clear it.
	 */
	private static boolean isDebug = false;

	/**
	 * The user id for which intServer last reset the caches. It is not blanked by clearData.
	 */
	private String initedUserId = "";

	private String mCompanyName = "";

	/**
	 * Holds lower-case pinyin keyed by contact id. Every employee whose id cannot be parsed shares
	 * key 0, and so shares one entry.
	 */
	private Map<Long, String> pinYin = new HashMap<Long, String>();

	/**
	 * Maps a pinyin first character (0 for an empty pinyin) to the index in the last sorted list
	 * where that character's run begins.
	 */
	private Map<Integer, Integer> alphaMap = new HashMap<Integer, Integer>();

	// 保存联系人ID和员工信息的映射表
	private Map<Long, Employee> employeeMap = new HashMap<Long, Employee>();

	/**
	 * Filled by setEmployeeStatus; ids missing here read as 3 in getEmployeeStatus.
	 */
	private Map<Long, Byte> statusMap = new HashMap<Long, Byte>();

	/**
	 * Department ids in which the current user appeared during sortEmployees.
	 */
	private List<String> selfDepartId = new ArrayList<String>();

	private NewEnterpriseManager() {

	}

	public static NewEnterpriseManager inst() {
		if (mInstance == null) {
			mInstance = new NewEnterpriseManager();
		}
		return mInstance;
	}
	
	/**
	 * Unlike setServerDate, this leaves mPortraitUrl and all caches as they are.
	 */
	public static void setDebugDate(String userId, String phone, String eid, String url) {
		mUserId = userId;
		debugphone = phone;
		mEid = eid;
		mUrl = url;
		isDebug = true;
	}

	public static synchronized void setServerDate(String userId, String eid, String url ,String portraitUrl) {
		mUserId = userId;
		mEid = eid;
		mUrl = url;
		mPortraitUrl = portraitUrl;
		isDebug = false;
	}
	
	/**
	 * initedUserId survives this. If the same user later returns, intServer sees no change and
	 * skips a reset, which is harmless because the caches were just cleared here.
	 */
	public void clearData() {
		mUserId = "";
		mEid = "";
		mUrl = "";
		mPortraitUrl = "";
		isDebug = false;
		initData();
	}

	public synchronized void init() {
		initRegister(RCSAppContext.getInstance().getContext());
	}

	/**
	 * Example: after setServerDate with user "A", the first call clears the caches. A second call
	 * with "A" does nothing.
	 */
	public void intServer() {
		if (RCSAppContext.getInstance() != null && !initedUserId.equals(mUserId)) {
			initedUserId = mUserId;
			initData();
		}
	}

	Enterprize.onGetEmployeeList listener;

	/**
	 * When a leaf department is queued, the callback is not invoked now; it is stored in listener
	 * instead. An empty empList never sets isPraseOK, so each call parses again.
	 */
	public void GetEmployeeList(Enterprize.onGetEmployeeList rsLst) {
		synchronized (mLock) {
			if (isPraseOK && rsLst != null) {
				rsLst.onResult(secs, pairs);
				return;
			}
			listener = rsLst;
			pairs.clear();
			dept.clear();
			deptMap.clear();
			praseAllEmployee(empList);
			if (dept.size() > 0) {
				downloadEmployee(dept.get(0));
			} else {
				if (empList.size() > 0) {
					isPraseOK = true;
				}
				if (rsLst != null) {
					rsLst.onResult(secs, pairs);
				}
			}
		}
	}

	private void praseAllEmployee(List<Employee> empList) {
		if (empList != null && empList.size() > 0) {
			for (Employee emp : empList) {
				praseEmployee(emp);
			}
		}
	}

	/**
	 * getIsLeaf and getEmpVersion must be non-null for departments, or equals throws. Only
	 * departments with both values "1" are queued for download; other employees become view_pair
	 * rows.
	 */
	private void praseEmployee(Employee emp) {
		if (emp.isDep()) {
			deptMap.put(emp.getMarkID(), emp);
			if (emp.getIsLeaf().equals("1") && emp.getEmpVersion().equals("1")) {
				dept.add(emp);
			}
		} else {
			view_pair v = convertEmployyToViewPair(emp);
			if (v != null) {
				pairs.add(v);
			}
		}
	}

	/**
	 * Long.parseLong throws on a non-numeric MarkID, unlike getContactId, which falls back to 0.
	 * Type byte 2 marks a department row and 3 marks a person row.
	 */
	private view_pair convertEmployyToViewPair(Employee emp) {
		view_pair v = null;
		if (emp.isDep()) {
			v = new view_pair(Long.parseLong(emp.getMarkID()), emp.getName(), "", (byte) 2, "");
		} else {
			v = new view_pair(Long.parseLong(emp.getMarkID()), emp.getTelPhone(), emp.getName(),
					ChineseToPinyinResource.getInstance().getPinYin(emp.getName()), "", (byte) 3, "");
		}
		return v;
	}

	public List<view_pair> loadRootNodeList() {
		return new ArrayList<view_pair>();
	}

	public List<view_pair> loadChildrenNodes(long id) {
		return new ArrayList<view_pair>();
	}

	private void downloadEmployee(Employee dep) {
	}

	private void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("NOTIFY_ENTERPRIZE_GET_ID");
	}

	private void initRegister(Context context) {
	}

	public void RefreshFromServer() {
	}

	@Override
	public void onReceive(String action, int type, Bundle data) {
		// Settings are read from CoreContext when InnerProvider.local_query() is true, otherwise
		// from RCSAppContext. New values are applied only if all four are non-empty and at least
		// one differs from the current ones. An empty eid, or any other type, clears everything.
		// Other cases, such as identical values or an empty URL, change nothing.
		if (action.equals("NOTIFY_ENTERPRIZE_GET_ID")) {
			CommonSetting setting = null;
			if (type == 1048579) {
				String new_eid = data.getString("KEY");
				String new_userId = data.getString("user_id");
				if (InnerProvider.local_query()) {
					setting = CoreContext.getInstance().getSettingManager().getCommonSetting();
				} else {
					setting = RCSAppContext.getInstance().getSettingManager().getCommonSetting();
				}
				String ent_url = setting.getNewEnterpriseUrl();
				String ent_portrait_url = setting.getNewEnterprisePortraitUrl();
				if (!TextUtils.isEmpty(new_userId) && !TextUtils.isEmpty(new_eid)
						&& !TextUtils.isEmpty(ent_url) && !TextUtils.isEmpty(ent_portrait_url)
						&& (!new_userId.equals(mUserId) || !new_eid.equals(mEid) || !ent_url.equals(mUrl) || !ent_portrait_url.equals(mPortraitUrl))) {
					setServerDate(new_userId,new_eid,ent_url,ent_portrait_url);
					intServer();
				} else if (TextUtils.isEmpty(new_eid)) {
					clearData();
				}
			} else {
				clearData();
			}
		}
	}

	/**
	 * 获取公司名称
	 * 
	 * @return
	 */
	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	/**
	 * Leaves empList, pairs, secs and isPraseOK untouched, so the cached GetEmployeeList result
	 * survives.
	 */
	private void initData() {
		mCompanyName = "";
		pinYin.clear();
		alphaMap.clear();
		employeeMap.clear();
		statusMap.clear();
		selfDepartId.clear();
	}

	/**
	 * 获取拼音
	 * 
	 * @param emp
	 * @return
	 */
	public String getPinYin(Employee emp) {
		// The first call computes and stores the pinyin; later calls for the same contact id
		// return the stored value.
		if (pinYin.containsKey(getContactId(emp))) {
			return pinYin.get(getContactId(emp));
		} else {
			String pingYinName = PinyinUtils.getPingYin(emp.getName()).toLowerCase();
			pinYin.put(getContactId(emp), pingYinName);
			return pingYinName;
		}
	}

	/**
	 * 排序企业通讯录
	 * 
	 * @param emps
	 */
	public List<Employee> sortEmployees(List<Employee> emps, String departId) {
		if (emps == null || emps.size() == 0) {
			if (!TextUtils.isEmpty(departId) && selfDepartId.contains(departId)) {
				selfDepartId.remove(departId);
			}
			return emps;
		}

		// Pinyin decides the order only when both sides have one; otherwise the raw names are
		// compared.
		Comparator<Employee> comparator = new Comparator<Employee>() {

			@Override
			public int compare(Employee lhs, Employee rhs) {
				if (!TextUtils.isEmpty(getPinYin(lhs)) && !TextUtils.isEmpty(getPinYin(rhs))) {
					return getPinYin(lhs).compareTo(getPinYin(rhs));
				} else {
					return lhs.getName().compareTo(rhs.getName());
				}
			}

		};
		Collections.sort(emps, comparator);

		long selfUserId = 0;
		boolean isContainUser = false;
		TContact contact = RCSAppContext.getInstance().getSelfContact();
		if (contact != null) {
			selfUserId = contact.getUserId();
		}

		// Example: sorted pinyins "an", "ao", "bo" give {'a'→0, 'b'→2}. A character whose run
		// starts again later is overwritten with the later index.
		alphaMap.clear();
		int pos = 0;
		int prevAlpha = -1;
		for (Employee item : emps) {
			int itemAlpha = 0;
			String pingYin = getPinYin(item);
			if (!TextUtils.isEmpty(pingYin)) {
				itemAlpha = pingYin.toLowerCase().charAt(0);
			}
			if (itemAlpha != prevAlpha) {
				alphaMap.put(itemAlpha, pos);
			}
			pos++;
			prevAlpha = itemAlpha;

			// 同步employeeMap
			long userId = getContactId(item);
			// The first cached employee for an id is kept here; only updateEmployee replaces it.
			if (!employeeMap.containsKey(userId)) {
				employeeMap.put(userId, item);
			}
			if (selfUserId == userId) {
				// 获取自己所在的所有部门
				if (!selfDepartId.contains(item.getParentID()) && item.getParentID() != null) {
					selfDepartId.add(item.getParentID());
				}
				isContainUser = true;
			}
		}
		// 该部门员工中不包含自己时，将该部门从自己所在的部门中移除
		if (!isContainUser && !TextUtils.isEmpty(departId) && selfDepartId.contains(departId)) {
			selfDepartId.remove(departId);
		}

		return emps;
	}

	/**
	 * Key 0 always yields -1, so the group of empty-pinyin entries cannot be jumped to. A
	 * character absent from the map also yields -1.
	 */
	public int getFirstFromAlphaMap(int alpha) {
		if (alphaMap.containsKey(alpha) && alpha != 0) {
			return alphaMap.get(alpha);
		}
		return -1;
	}

	/**
	 * Registers the employee in employeeMap if absent. It then fills both the contact and its
	 * nested user with the same id, phone and name.
	 */
	public TContact convertToContact(Employee employee) {
		TContact item = null;
		long userId = getContactId(employee);
		if (!employeeMap.containsKey(userId)) {
			employeeMap.put(userId, employee);
		}
		item = new TContact();
		TUser user = new TUser();
		user.setUserId(getContactId(employee));
		user.setPhoneNumber(employee.getTelPhone());
		user.setName(employee.getName());
		item.setRcsUser(user);
		item.setUserId(getContactId(employee));
		item.setMobileNum(employee.getTelPhone());
		item.setRcsName(employee.getName());
		return item;
	}

	private EnterpriseInfo getEnterpriseInfo(Employee emp) {
		return new EnterpriseInfo(getContactId(emp), emp.getName(), "0", emp.getTelPhone(), emp.getEmail(),
				emp.getDepartPath(), emp.getDuty(), mCompanyName);
	}
	
	public EnterpriseInfo getEnterpriseInfo(long userId) {
		return null;
	}

	/**
	 * 获取联系人
	 * 
	 * @param userId
	 * @return
	 */
	public TContact getContact(long userId) {
		Employee emp = employeeMap.get(userId);
		return null;
	}

	public synchronized void updateEmployee(Employee employee) {
		if (employee != null) {
			employeeMap.put(getContactId(employee), employee);
		}
	}

	public boolean isSelfDapart(String departId) {
		return selfDepartId.contains(departId);
	}

	public synchronized void setEmployeeStatus(HashMap<Long, Byte> statusMap) {
		this.statusMap.putAll(statusMap);
	}

	public byte getEmployeeStatus(long userId) {
		if (statusMap.containsKey(userId)) {
			return statusMap.get(userId);
		} else {
			return 3;
		}
	}

	/**
	 * A null employee or an id that fails to parse yields 0.
	 */
	public long getContactId(Employee emp) {
		try {
			if (emp != null) {
				if (isDebug) {
					return Long.parseLong(emp.getMarkID());
				} else {
					return Long.parseLong(emp.getPgmId());
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns null for ids never cached by sortEmployees, convertToContact or updateEmployee.
	 */
	public Employee getEmployeeFromCacheById(long id) {
		return employeeMap.get(id);
	}

}
