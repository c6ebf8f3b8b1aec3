/*
 * Caches number-to-id pairs in one HashMap and resolves them in both directions, asking the
 * service through the AIDL manager for numbers it does not hold. The singleton is built eagerly
 * and registers for NOTIFY_NUMBER_TO_ID in its constructor. On success, a reply stores the
 * returned pairs, rebroadcasts NOTIFY_SDK_ID_FETCHED with status 1048579 and pushes the whole
 * table to the core. With status 1048580, it rebroadcasts the same action with that failure status
 * instead. Lookups by id scan every entry, so their cost grows with the table size.
 */
package com.obvalin.teatalkavsdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IDNumberPair {
   /**
    * Created when the class loads. RCSAppContext must already be usable then, because the
    * constructor registers a receiver.
    */
   static private IDNumberPair g_inst = new IDNumberPair();
   /**
    * Keyed by number. Several numbers may map to the same id, and a repeated number overwrites its
    * old id.
    */
   private HashMap<String, Long> m_pairs = new HashMap<String, Long>();
   private BroadcastReceiver m_receiver;
   private IDNumberPair()
  {
	  reg_broadcast_receiver();
  }
   static public IDNumberPair inst()
  {
       return g_inst;
  }
  public void put_id(String number, long id)
  {
       m_pairs.put(number, id);
  }
  /**
   * True only if every number is cached; the check stops at the first miss. An empty list returns
   * true.
   */
  protected boolean check_id_by_number(List<String> numbers)
  {
      for(int i=0; i<numbers.size(); i++)
      {
          String number = numbers.get(i);
          Long id = id_from_number(number);
          if(id == null)
          {
        	  Trace.T("false" +  number);
              return false;
          }
      }
      Trace.T("true"+ numbers.toString());
      return true;
  }
  /**
   * Ids come back in the order of the numbers. One unknown number makes the whole result null, and
   * no server request is made.
   */
  protected List<Long> get_id_by_number(List<String> numbers)
  {
      List<Long> ids = new ArrayList<Long>();
      for(int i=0; i<numbers.size(); i++)
      {
          String number = numbers.get(i);
          Long id = id_from_number(number);
          if(id == null)
          {
        	  Trace.T("error "+ number);
              return null;
          }
          ids.add(id);
      }
      Trace.T();
      return ids;
  }
  protected Long get_id_by_number(String number)
  {
      return id_from_number(number);
  }

  
  
  
  /**
   * Cached ids are collected, and their numbers are removed from a working copy; the i-- keeps the
   * index on the element that slid into the removed slot. With [a, b, c] and only a and c cached,
   * the copy ends as [b]. b is requested from the server and null is returned, so callers wait for
   * NOTIFY_SDK_ID_FETCHED.
   */
  protected List<Long> fetch_id_by_number(List<String> numbers)
  {
       List<String> id_need_fetch = new ArrayList<String>();
      id_need_fetch.addAll(numbers);
      List<Long> ids = new ArrayList<Long>();
      for(int i=0; i<id_need_fetch.size(); i++)
      {
          String number =id_need_fetch.get(i);
          Long id = id_from_number(number);
          if(id != null)
          {
              ids.add(id);
              id_need_fetch.remove(i);
              i--;
          }
      }
      if(!id_need_fetch.isEmpty())
      {
    	  Trace.T( "false" + numbers.toString());
          fetch_id_from_server(id_need_fetch);
          return null;
      }
      Trace.T( "true" + numbers.toString());
      return ids;
  }
  /**
   * containsValue rejects unknown ids before the loop; the loop only logs the hit.
   */
  boolean check_number_by_id( long id)
  {
      if(m_pairs.containsValue(id))
      {
          for(Map.Entry<String, Long> entry : m_pairs.entrySet())
          {
              if(entry.getValue() == id)
              {
                  Trace.T( id + " true");
                  return true;
              }
          }
      }
      return false;
  }
  
  
  
  
  /**
   * If several numbers share the id, which one is returned depends on HashMap iteration order.
   */
  public String get_number_by_id( long id)
  {
      String number = null;
      if(m_pairs.containsValue(id))
      {
          for(Map.Entry<String, Long> entry : m_pairs.entrySet())
          {
              if(entry.getValue() == id)
              {
                  number = entry.getKey();
                  break;
              }
          }
      }
      Trace.T( id + (number == null ? " null" : " " + number));
      return number;
  }
  /**
   * Returns null as soon as any id has no cached number; no fetch is started.
   */
  public ArrayList<String> get_number_by_id(List<Long> ids)
  {
      ArrayList<String> numbers = new ArrayList<String>();

      for(int i=0; i<ids.size(); i++)
      {
          long id = ids.get(i);
          String number = get_number_by_id(id);
          if(number == null)
          {
              return null;
          }
          numbers.add(number);
      }
      return numbers;
  }
  void fetch_number_by_id(long id)
  {
	  Trace.T( id );
      List<Long> ids = new ArrayList<Long>();
      ids.add(id);
      fetch_number_from_server(ids);
  }
  private Long id_from_number(String number)
  {
      return m_pairs.get(number);
  }
  private void fetch_id_from_server(List<String> numbers)
  {
	  Trace.T( numbers.toString());
       RCSAppContext.getInstance().getAidlManager().SDKNumberToID(numbers);
  }
  private void fetch_number_from_server(List<Long> ids)
  {
	  Trace.T( ids );
	   RCSAppContext.getInstance().getAidlManager().SDKIDToNumber(ids);
  }
  
  private void reg_broadcast_receiver()
  {
     Trace.T();
    // Stops a second receiver from being registered. unreg_broadcast_receiver clears the field, so
    // a later call registers again.
    if(m_receiver != null) return ;
    m_receiver = RCSAppContext.getInstance().getBroadcast().getReceiver(new DataBroadcast.DataBroadcasterListener() {

		@Override
		public void onReceive(String action, int status, Bundle params) {
			
			 if(action.equals("NOTIFY_NUMBER_TO_ID"))
		      {
		          // Status 1048580 is the failure case. Any other status is read as success,
		          // carrying MOBILE_PHONE and user_id arrays.
		          if(status == 1048580)
		          {
		              IDNumberPair.this.on_req_failed(params);
		          }else
		          {
		              IDNumberPair.this.on_req_succeeded(params.getStringArray("MOBILE_PHONE"), params.getLongArray("user_id"), params);
		          }
		      }
		}
	});
    IntentFilter filter = new IntentFilter();
    filter.addAction("NOTIFY_NUMBER_TO_ID");
	RCSAppContext.getInstance().getBroadcast().registerReceiver(m_receiver, filter);
  }
  private void unreg_broadcast_receiver()
  {
      Trace.T();
	  RCSAppContext.getInstance().getBroadcast().unregisterReceiver(m_receiver);
      m_receiver = null;
  }
  private void on_req_failed(Bundle params)
  {
      Trace.T();
	  RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SDK_ID_FETCHED", 1048580, params);
  }

  /**
   * numbers and ids pair by index, so ids must be at least as long as numbers. The cache is filled
   * before NOTIFY_SDK_ID_FETCHED goes out, so listeners can read the new pairs at once.
   */
  private void on_req_succeeded(String[] numbers, long[] ids, Bundle params)
  {
      Trace.T();
      for(int i=0; i<numbers.length; i++)
      {
          m_pairs.put(numbers[i], ids[i]);
      }
      on_response(params);
      on_update_core();
  }

  /**
   * Same as put_id, apart from logging the pair.
   */
  public void addPair(String number,long id)
  {
	  Trace.T(number + ":" + id);
	  m_pairs.put(number, id);
  }
  
  private void on_response(Bundle params)
  {
      Trace.T();
	  RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SDK_ID_FETCHED", 1048579, params);
  }

  public void on_update_core()
  {
	  
	  // When local_query returns true the core is not updated. Otherwise the whole table is
	  // flattened into parallel arrays in which each index holds one pair.
	  if(!InnerProvider.local_query())
	  {
	      Set<Map.Entry<String, Long>> set = m_pairs.entrySet();
	      long[] ids = new long[set.size()];
	      String[] numbers = new String[set.size()];
	      int idx = 0;
	      Iterator<Map.Entry<String, Long>> iter = set.iterator();
	      while(iter.hasNext())
	      {
	    	  Map.Entry<String, Long> entry = iter.next();
	    	  numbers[idx] = entry.getKey();
	    	  ids[idx] = entry.getValue();
	    	  ++idx;
	      }
	      RCSAppContext.getInstance().getAidlManager().updateIDNumberPair(ids, numbers);
	  }
  }
}
