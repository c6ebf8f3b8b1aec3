/*
 * Reflection-driven state machine. Subclasses register states with optional enter and exit
 * methods, and give each state named events that carry a next state and an optional handler
 * method. on_event posts an event to the main-thread Handler. There, on_event_sync finds the
 * current state, runs the event's handler, and then switch_state runs exit on the old state and
 * enter on the new one, updates m_cur_state and calls on_state_change. Exceptions from reflected
 * methods are printed and swallowed.
 */
package com.obvalin.teatalkavsdk;

import android.os.Handler;
import android.os.Looper;

import com.obvalin.enterprise.addin.log.Trace;

import java.lang.reflect.Method;
import java.util.HashMap;

public class STMachine {
	
	private static class event	{
		String m_event;
		String m_next_state;
		Method m_method;
		public event(String ev, String next, Method method) {
			m_event = ev;
			m_next_state = next;
			m_method = method;
		}
		/**
		 * The handler runs before the transition, so it still sees the old state as current.
		 */
		public void on_event(STMachine m, Object arg) {
			if (m_method != null)				{
				m.invoke_event_method(m_method, arg);
			}
			m.switch_state(m_next_state);
		}
	}
	
	public static class state	{
		String m_state;
		Method m_into_state;
		Method m_outof_state;
		HashMap<String, event> m_events = new HashMap<String, event>(); //event_name --> event
		
		public state(String name, Method into, Method outof)	{
			m_state = name;
			m_into_state = into;
			m_outof_state = outof;
		}
		
		/**
		 * Adding an event name that already exists in this state replaces the earlier entry.
		 */
		public void add_event(String ev, String next_state, Method method) {
			m_events.put(ev, new event(ev, next_state, method));
		}
		
		public void on_outof_state(STMachine machine, String new_state) {
			if (m_outof_state==null) return;
			try {
				// The Method is invoked on the machine with the target state's name, so it must
				// belong to the machine's class and take one argument.
				m_outof_state.invoke(machine, new_state);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}


		public void on_into_state(STMachine machine, String old_state) {
			if (m_into_state==null) return;
			try {
				m_into_state.invoke(machine, old_state);
			} catch(Exception ex)				{
				ex.printStackTrace();
			}
		}
		
		public void on_event(STMachine machine, String ev, Object arg) {
			event e = m_events.get(ev);
			if (e!=null)			{
				e.on_event(machine, arg);
			} else			{
				// An event the current state does not define is only logged. The state does not
				// change.
				if (machine.log_open())	Trace.F("state:"+m_state +" event: " + ev + " not found!");
			}
		}
	}
	
	protected Handler m_ui_handler = new Handler(Looper.getMainLooper());
	
	public void resetLooper(){
		m_ui_handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * The first state added becomes the initial state. Re-adding a name replaces its state object
	 * but keeps the current state name.
	 */
	protected state add_state(String state, Method into, Method outof) {
		state o = new state(state, into, outof);
		m_states.put(state, o);
		if (m_cur_state == null)
			m_cur_state = state;
		return o;
	}
	
	protected boolean is_state(String s) {
		return m_cur_state.equals(s);
	}
	
	private HashMap<String, state> m_states = new HashMap<String, state>(); //state_name --> state
	private String m_cur_state;
	
	/**
	 * Posting defers the event to the main looper, whatever thread calls. on_event_sync instead
	 * runs at once on the caller's thread.
	 */
	protected void on_event(final String e, final Object arg) {
		m_ui_handler.post(new Runnable() {
			public void run() {
				on_event_sync(e, arg);
			}
		});
	}
	
	protected void on_event_sync(String e, Object arg) {
		if (log_open())	Trace.F(m_cur_state + " -> " + e + " : " + arg);
		state s = m_states.get(m_cur_state);
		s.on_event(this, e, arg);
	}
	
	private void invoke_event_method(Method method, Object arg) {
		try	{
			method.invoke(this, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty hook. Overrides run after m_cur_state already holds the new name.
	 */
	protected void on_state_change(String old, String neu) {
	}
	
	/**
	 * Always true here. Subclasses can override it to silence the Trace output.
	 */
	protected boolean log_open() {
		return true;
	}
	
	private void switch_state(String new_state)	{
		// A transition to the current state is a no-op: no exit or enter call and no
		// on_state_change. An event whose next state is its own state therefore acts as a handler
		// only.
		if (new_state.equals(m_cur_state)) {
			return;
		}

		state old_s = m_states.get(m_cur_state);
		old_s.on_outof_state(this, new_state);
		state new_s = m_states.get(new_state);
		// The enter method receives the previous state name because m_cur_state is not yet
		// updated. Exit always runs before enter.
		new_s.on_into_state(this, m_cur_state);

		//log
		if (log_open()) Trace.F("state change:" + m_cur_state + " --> " + new_state);
		String old_state = m_cur_state;
		m_cur_state = new_state;
		on_state_change(old_state, new_state);
	}
}
