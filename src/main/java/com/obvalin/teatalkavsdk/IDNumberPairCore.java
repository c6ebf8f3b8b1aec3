/*
 * Holds a second number-to-id cache with the same lookups as IDNumberPair but no broadcast
 * receiver. It is filled only through put_id and update, and requests for missing entries go to
 * the AIDL manager with no reply handling here. Methods that touch the map lock on the singleton,
 * but list lookups lock once per number, so a scan can see pairs added partway through.
 */
package com.obvalin.teatalkavsdk;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IDNumberPairCore {
   static private IDNumberPairCore g_inst = new IDNumberPairCore();
   /**
    * Keyed by number; a repeated number keeps only the newest id.
    */
   private HashMap<String, Long> m_pairs = new HashMap<String, Long>();
   
   static public IDNumberPairCore inst()
  {
       return g_inst;
  }
  public synchronized void put_id(String number, long id)
  {
       m_pairs.put(number, id);
  }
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
   * Uses the same working-copy scan as IDNumberPair. Numbers still missing are sent to
   * SDKNumberToID and null is returned; for example, [a, b] with only a cached requests [b].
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
  synchronized boolean check_number_by_id( long id)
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
   * When several numbers share the id, which one is returned follows HashMap iteration order.
   */
  public synchronized String get_number_by_id( long id)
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
  void fetch_number_by_id(long id)
  {
	  Trace.T( id );
      List<Long> ids = new ArrayList<Long>();
      ids.add(id);
      fetch_number_from_server(ids);
  }
  private synchronized Long id_from_number(String number)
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

  /**
   * The arrays pair by index, and ids must be at least as long as numbers. The whole batch is
   * applied under one lock, so a single synchronized lookup never sees half a batch.
   */
  public synchronized void update(String[]numbers,long[]ids)
  {
      Trace.T();
      for(int i=0; i<numbers.length; i++)
      {
          m_pairs.put(numbers[i], ids[i]);
      }
  }
}
