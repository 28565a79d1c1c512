package com.evsanor.mdc.events;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.PredatorException;
import com.evsanor.PredatorRepository;
import com.evsanor.RepositoryFactory;
import com.evsanor.data.CustomItem;
import com.evsanor.data.DataException;
import com.evsanor.data.DowntimeCode;
import com.evsanor.data.Job;
import com.evsanor.data.Machine;
import com.evsanor.data.Operation;
import com.evsanor.data.Part;
import com.evsanor.data.ScrapCode;
import com.evsanor.data.User;
import com.evsanor.mdc.Licence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Main activity showing the machine status and offering the event entries.
 */
public class MDCActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/** shop-floor repository built from the default prefs */
	PredatorRepository repository;
	/** Tag for logging */
	final String tag = MDCActivity.class.getSimpleName();
	/** machines shown in the machine spinner */
	List machines = null;
	/** the currently selected machine */
	private Machine machine = null;
	/**
	 * Starts true so the first refreshData does the full reset.
	 */
	private boolean refreshNeeded = true;
	/**
	 * Stays null until getConnection or refreshData builds it.
	 */
	private Licence connection = null;
	private SparseArray statusCache = null;

	// Handler & Runnable to schedule and do the screen and event-data refreshes
	/** handler used to schedule auto refresh */
	private Handler handler = new Handler();
	/** runnable scheduled by the handler */
	private Runnable refreshRunnable = new RefreshRunnable(this);
	ProgressDialog progressDialog = null;
	
	/**
	 * Parses the given string as an unsigned long in the given radix.
	 * 
	 * @param s
	 *            the text to parse
	 * @param radix
	 *            the radix of the text
	 * @return the parsed value
	 */
	public static long parseUnsignedLong(String s, int radix) {
		// Null, empty and leading-minus input all throw NumberFormatException instead of returning
		// a value.
		if (s == null) {
			throw new NumberFormatException("null");
		}
		int len = s.length();
		if (len > 0) {
			char firstChar = s.charAt(0);
			if (firstChar == '-') {
				throw new NumberFormatException(String.format("Illegal leading minus sign on unsigned string %s.", s));
			} else {
				// Up to 12 digits fit a signed long in any radix up to 36, since 36^12 is about
				// 4.7e18 and Long.MAX_VALUE is about 9.22e18. The 18-digit decimal maximum,
				// 999999999999999999, also fits, so only longer strings take the split path below.
				if (len <= 12 || (radix == 10 && len <= 18)) {
					return Long.parseLong(s, radix);
				} else {
					// handles the LARGE numbers
					long first = Long.parseLong(s.substring(0, len - 1), radix);
					// Character.digit returns -1 for a character that is not a digit in this
					// radix.
					int second = Character.digit(s.charAt(len - 1), radix);
					if (second < 0) {
						throw new NumberFormatException("Bad digit at end of " + s);
					}
					long result = first * radix + second;
					// unsigned comparison of the result against the leading part
					if (Long.valueOf(result + Long.MIN_VALUE).compareTo(Long.valueOf(first + Long.MIN_VALUE)) < 0) {
						// Illegal!!!
						throw new NumberFormatException(String.format("String value %s exceeds range of unsigned long.", s));
					} else {
						return result;
					}
				}
			}
		} else {
			throw new NumberFormatException(String.format("String is empty"));
		}
	}

	/**
	 * Authenticate using the Predator name and password.
	 * 
	 * @param predatorName
	 *            user's name as known by the Predator device
	 * @param predatorPwd
	 *            user's password as known by the Predator device
	 * @return user id for the given parameters or null if none was found
	 */
	private Integer authenticate(String predatorName, String predatorPwd) throws PredatorException {
		// The caller waits on task.get() until the background task completes. A null result means
		// no user matched, and a result that is neither Integer nor Exception also yields null.
		Integer userId = null;
		AsyncTask<String, Void, Object> task;
		try {
			task = new AuthenticateTask(this, this).execute(predatorName, predatorPwd);
			if (task != null) {
				Object results = task.get();
				if (results == null) {
					userId = null;
				} else if (results instanceof Integer) {
					userId = (Integer) results;
				} else if (results instanceof Exception) {
					// This PredatorException is caught by the generic catch below and wrapped a
					// second time.
					throw new PredatorException((Exception) results);
				}
			}
		} catch (InterruptedException e) {
			Log.d(tag, "authUser except: " + e.getClass().getSimpleName());
			throw new PredatorException(e);
		} catch (ExecutionException e) {
			Log.d(tag, "authUser except: " + e.getClass().getSimpleName());
			throw new PredatorException(e);
		} catch (Exception e) {
			Log.d(tag, "authUser except: " + e.getClass().getSimpleName());
			throw new PredatorException(e);
		}

		return userId;
	}

	/**
	 * @return true if service available, false otherwise
	 */
	private boolean isServiceAvailable() {
		AsyncTask<Void, Void, Boolean> task;
		Boolean bool;
		try {
			task = new ConnectionCheckTask(this, this).execute();
			if (task != null) {
				// A null Boolean throws NullPointerException here, which the generic catch turns
				// into false like every other failure.
				bool = task.get();
				return bool.booleanValue();
			}
		} catch (InterruptedException e) {
			Log.d(tag, "serviceAvail except: " + e.getClass().getSimpleName());
			e.printStackTrace();
		} catch (ExecutionException e) {
			Log.d(tag, "serviceAvail except: " + e.getClass().getSimpleName());
			e.printStackTrace();
		} catch (Exception e) {
			Log.d(tag, "serviceAvail except: " + e.getClass().getSimpleName());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Initializes basic connection items.
	 */
	private void initConnection() {
		connection = createDefaultConnection();
	}

	final void setMachine(Machine newMachine) {
		this.machine = newMachine;
	}

	/**
	 * Forces a non-UI thread task to refresh the screen data.
	 * 
	 */
	private void refreshViewData(Machine machine) {
		Log.d(tag, "refreshViewData()");
		// Here we will go ahead and ask for the current status & event
		// data to be loaded into the view object. This will invoke
		// an async task in the background & once all is returned, the
		// task will update the view data.
		MachineStatusTask task = new MachineStatusTask(this, this);
		// The machine must be non-null. The task returns at once and fills the view when its data
		// arrives.
		task.execute(machine.getMachineId());
	}

	public Machine getMachine() {
		return machine;
	}

	public Licence createConnection(String deviceId, String licence, String accessCode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A null or blank argument falls back to the derived device id or the stored pref. Only
		// the pref values are upper-cased; explicit arguments pass through unchanged, and a
		// missing pref yields "".
		if (null == deviceId || deviceId.trim().isEmpty()) {
			// The derived device id, not raw ANDROID_ID, goes into the licence; copyButtonClicked
			// copies the same value.
			deviceId = getPredatorDeviceId();
		}
		if (null == licence || licence.trim().isEmpty()) {
			licence = prefs.getString("pref_serial_num", "").toUpperCase();
		}
		if (null == accessCode || accessCode.trim().isEmpty()) {
			accessCode = prefs.getString("pref_access_code", "").toUpperCase();
		}
		return new Licence(deviceId, licence, accessCode);
	}

	/**
	 * Fetches the list of users for the given machine.
	 * 
	 * @param machine
	 * @return list of users for the given machine
	 */
	public List loadUsers(Machine machine) {
		// Blocks the caller until the task finishes. Any failure, including the
		// NullPointerException from a null machine, yields an empty list instead of an exception.
		try {
			AsyncTask<Integer, Void, List> task = new EventListTask(this, this);
			return task.execute(machine.getMachineId()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * Gets the downtime codes of the given type, 0 machine or 1 user, with those for both.
	 * 
	 * @param machine
	 * @param downtimeType
	 * @return list of downtime codes for the given machine and type
	 */
	public List loadDowntimeCodes(Machine machine, int downtimeType) {
		// Same blocking and empty-on-failure rules as loadUsers.
		try {
			AsyncTask<Integer, Void, List> task = new LoadRangeTask(this, this);
			return task.execute(machine.getMachineId(), downtimeType).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * Posts the given good count for the given machine.
	 * 
	 * @param machine
	 * @param count
	 */
	public void sendGoodCount(Machine machine, long count) {
		// A null machine posts nothing. Otherwise the call returns before the item is saved, as in
		// every send method below.
		if (machine != null) {
			DataException item = new DataException(13, 1, 1, 1,
					machine.getMachineId(), 2, Long.toString(count));
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the scrap count along with the scrap code for the given machine.
	 * 
	 * @param machine
	 * @param count
	 * @param code
	 */
	public void sendScrapCount(Machine machine, long count, ScrapCode code) {
		if (machine != null) {
			// The value joins count and code with a dot: count 120 with code number "7" gives
			// "120.7". A null code throws NullPointerException once a machine is given.
			DataException item = new DataException(14, 1, 1, 1,
					machine.getMachineId(), 2, String.format("%d.%s", count, code.getCodeNumber()));
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the custom command end for the given machine.
	 * 
	 * @param machine
	 * @param command
	 */
	public void sendCustomEnd(Machine machine, CustomItem command) {
		if (machine != null) {
			// A null command throws NullPointerException when a machine is given.
			DataException item = new DataException(command.getCustomId(), 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the custom command start with the given free-form text value for the given machine.
	 * 
	 * @param machine
	 * @param command
	 * @param value
	 */
	public void sendCustomStart(Machine machine, CustomItem command, String value) {
		if (machine != null) {
			DataException item = new DataException(command.getCustomId(), 1, 1, 1,
					machine.getMachineId(), 0, value);
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the machine down-time start with the given code for the given machine.
	 * 
	 * @param machine
	 * @param downtimeCode
	 */
	public void sendMachineDownStart(Machine machine, DowntimeCode downtimeCode) {
		if (machine != null) {
			DataException item = new DataException(11, 1, 1, 1,
					machine.getMachineId(), 0, downtimeCode.getCodeNumber());
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the job start with the job number for the given machine.
	 * 
	 * @param machine
	 * @param job
	 */
	public void sendJobStart(Machine machine, Job job) {
		if (machine != null) {
			DataException item = new DataException(5, 1, 1, 1,
					machine.getMachineId(), 0, job.getJobNumber());
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the operation start with the operation number for the given machine.
	 * 
	 * @param machine
	 * @param operation
	 */
	public void sendOperationStart(Machine machine, Operation operation) {
		if (machine != null) {
			DataException item = new DataException(7, 1, 1, 1,
					machine.getMachineId(), 0, operation.getOpNumber());
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the part start with the given part number for the given machine.
	 * 
	 * @param machine
	 * @param part
	 */
	public void sendPartStart(Machine machine, Part part) {
		if (machine != null) {
			DataException item = new DataException(6, 1, 1, 1,
					machine.getMachineId(), 0, part.getPartNumber());
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the logon of the given user for the given machine.
	 * 
	 * @param machine
	 * @param user
	 */
	public void sendLogon(Machine machine, User user) {
		if (machine != null) {
			DataException item = new DataException(4, 1, 1, 1,
					machine.getMachineId(), 0, user.getUserName());
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void onTaskError(Exception e) {
		Log.d(tag, "onTaskError");
		// Only PredatorException gets a toast; other exceptions end after the log line.
		if (e instanceof PredatorException) {
			Log.d(tag, "onTaskError ConnectionException caught");
			Toast.makeText(getBaseContext(), getString(R.string.toast_connect_fail), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sets up and shows the machine spinner for the given list of machines.
	 * 
	 * @param machines
	 * @param machineId
	 */
	public void showMachineSpinner(List machines, int machineId) {
		// Only the names come from the parameter; the selection below reads this.machines. Both
		// must hold the same list in the same order.
		String[] entities = SpinnerDialogFragment.namesOf(machines);
		int machineCount = entities.length;

		final Context spinnerContext = new ContextThemeWrapper(MDCActivity.this, R.style.AppTheme_AlertDialogLarge);
		LayoutInflater spinnerInflater = getLayoutInflater().cloneInContext(spinnerContext);
		View spinnerView = spinnerInflater.inflate(R.layout.machine_spinner, null);
		// add the customer type to the header
		if (createDefaultConnection().getProductType() == 2) {
			TextView famText = (TextView) spinnerView.findViewById(R.id.appFamily);
			famText.setText(famText.getText() + " " + getString(R.string.lic_enterprise));
		}
		ActionBar bar = getActionBar();
		bar.setCustomView(spinnerView);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);

		Spinner machineSpinner = (Spinner) spinnerView.findViewById(R.id.machineSpinner);
		ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.machine_spinner_item, entities);
		spinnerAdapter.setDropDownViewResource(R.layout.machine_spinner_dropdown_item);
		machineSpinner.setAdapter(spinnerAdapter);
		machineSpinner.setPromptId(R.string.machine_spinner_prompt);
		machineSpinner.setOnItemSelectedListener(new MachineSelectListener(this));

		// With no machines the spinner stays empty, and neither the current machine nor a refresh
		// is touched.
		if (machineCount > 0) {
			// we have some records, select the first
			int defPos = 0;
			Machine selectedMachine = (Machine) this.machines.get(defPos);
			// An id that is not in the list, or 0, leaves the first machine selected.
			if (machineId > 0) {
				// we have a saved key value, find it in the spinner items
				for (int j = 0; j < machineCount; j++) {
					Machine candidate = (Machine) this.machines.get(j);
					if (candidate.getMachineId() == machineId) {
						selectedMachine = candidate;
						defPos = j;
						break;
					}
				}
			}
			// default to the last selected machine id
			this.setMachine(selectedMachine);
			machineSpinner.setSelection(defPos);
			// This runs refreshData(0). That skips reloading the list while this.machines is set
			// and no pref has changed since the last reset, so it does not come back here.
			requestRefresh();
		}
	}

	public boolean refreshData(int savedMachineId) {
		Log.d(tag, "refreshRequested savedMachineId=" + savedMachineId);
		// scope the savedMachineId to the desirable range
		if (savedMachineId < 0) {
			savedMachineId = 0;
		}
		// Any pending auto refresh is removed first, and the pass ends by posting a new one. Only
		// this pass's schedule then remains.
		cancelAutoRefresh();

		// the initial call always provides 0
		// or when the settings change
		// or when the user requests an immediate refresh
		if (this.refreshNeeded || savedMachineId > 0) {
			initActivity();
			initConnection();
		}
		// With an inactive licence nothing is loaded and no auto refresh is posted, so periodic
		// refreshing stops until refreshData is called again.
		if (this.getConnection().isActive()) {
			// continue on with the main menu
			// check connection to remote source
			if (isServiceAvailable()) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				// get the predator user and pwd
				String predatorName = prefs.getString("pref_predator_user", "");
				String predatorPwd = prefs.getString("pref_predator_pwd", "");
				Log.d(tag, String.format("predator user = %s", predatorName));
				Integer userId;
				try {
					userId = authenticate(predatorName, predatorPwd);
					if (userId != null) {
						showPermittedEvents(userId);
						// setMachineById starts a background load and returns at once. Right after
						// a reset, the getMachine() check below therefore still finds no machine.
						if (this.refreshNeeded || this.machines == null || savedMachineId > 0) {
							// no machines loaded yet or a saved machine id was given
							setMachineById(savedMachineId);
						}
					} else {
						// clearMachine empties the list but leaves the machine field alone.
						// Without a reset, the earlier machine is still refreshed below.
						clearMachine();
						// User authentication failed
						Toast.makeText(this, this.getString(R.string.toast_auth_fail), Toast.LENGTH_LONG).show();
					}
					Machine displayMachine = getMachine();
					if (displayMachine != null) {
						refreshViewData(displayMachine);
					}
				} catch (PredatorException e1) {
					Log.d(tag, "authUser failed with exception");
					// continue on with the main menu
					Toast.makeText(this, this.getString(R.string.toast_connect_fail), Toast.LENGTH_LONG).show();
				}
			}
			scheduleAutoRefresh();
		}
		return true;
	}

	public List loadJobs(Machine machine) {
		// Same blocking and empty-on-failure rules as loadUsers.
		try {
			AsyncTask<Integer, Void, List> task = new LoadByCodeTask(this, this);
			return task.execute(machine.getMachineId()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * Applies the user prefs to the running instance of app.
	 * 
	 */
	public void initActivity() {
		// Move any prefs initializing here, so that pref changes take effect.
		Log.d(tag, "initActivity() start");
		// Uses findViewById, so it must run after setContentView in onCreate. Clearing
		// refreshNeeded here means only a later pref change sets it again.
		this.repository = RepositoryFactory.createRepository(PreferenceManager.getDefaultSharedPreferences(this));
		this.refreshNeeded = false;
		this.setMachine(null);
		this.machines = null;
		ActionBar abar = this.getActionBar();
		abar.setDisplayShowCustomEnabled(false);
		abar.setDisplayShowTitleEnabled(true);

		// initialize the visible status/event items
		((TextView) findViewById(R.id.currentStatusText)).setText("");
		((TextView) findViewById(R.id.currentStatusDurationText)).setText("");
		((TextView) findViewById(R.id.statusStartText)).setText("");
		// set the backgrounds for the status items
		LinearLayout statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
		LinearLayout statusDurationLayout = (LinearLayout) findViewById(R.id.statusDurationLayout);
		LinearLayout statusStartLayout = (LinearLayout) findViewById(R.id.statusStartLayout);
		LinearLayout dtcodeLayout = (LinearLayout) findViewById(R.id.downtimeCodeLayout);
		int bkgIdx = Machine.getStatusBackgroundId(0);
		statusLayout.setBackgroundResource(bkgIdx);
		statusDurationLayout.setBackgroundResource(bkgIdx);
		statusStartLayout.setBackgroundResource(bkgIdx);
		dtcodeLayout.setBackgroundResource(bkgIdx);

		((TextView) findViewById(R.id.currentUserText)).setText("");
		((TextView) findViewById(R.id.userDowntimeText)).setText("");
		((TextView) findViewById(R.id.currentJobText)).setText("");
		((TextView) findViewById(R.id.currentPartText)).setText("");
		((TextView) findViewById(R.id.currentOperationText)).setText("");
		((TextView) findViewById(R.id.goodPartsText)).setText("");
		((TextView) findViewById(R.id.scrappedPartsText)).setText("");
		((TextView) findViewById(R.id.currentDowntimeCodeText)).setText("");
	}

	/**
	 * Shows the events permitted for the given user.
	 * 
	 * @param userId
	 */
	public void showPermittedEvents(int userId) {
		Log.d(tag, "showPermittedEvents");
		new EventCountsTask(this, this).execute(userId);
	}

	/**
	 * Posts the user down-time start with the given code for the given machine.
	 * 
	 * @param machine
	 * @param downtimeCode
	 */
	public void sendUserDownStart(Machine machine, DowntimeCode downtimeCode) {
		if (machine != null) {
			DataException item = new DataException(12, 1, 1, 1,
					machine.getMachineId(), 0, downtimeCode.getCodeNumber());
			new SaveItemTask(this, this).execute(item);
		}
	}

	public Map loadPartsByType(Machine machine) {
		// Same blocking rule as loadUsers; any failure yields an empty map.
		try {
			AsyncTask<Integer, Void, Map> task = new LoadMapTask(this, this);
			return task.execute(machine.getMachineId()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap();
	}

	/**
	 * Cancels any scheduled automatic screen refresh activity.
	 */
	public void cancelAutoRefresh() {
		handler.removeCallbacks(refreshRunnable);
	}

	/**
	 * Loads the machines in the background and selects the one with the given id.
	 * 
	 * @param machineId
	 */
	public void setMachineById(int machineId) {
		new LoadDevicesTask(this, this).execute(machineId);
	}

	/**
	 * Copy the Predator device ID to the system clipboard.
	 * 
	 * @param v
	 */
	public void copyButtonClicked(View v) {
		Log.d(tag, "copyButtonClicked");
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mdcDeviceId = ClipData.newPlainText("Predator Device ID", getPredatorDeviceId());
		clip.setPrimaryClip(mdcDeviceId);
		Toast.makeText(this, getString(R.string.toast_copy_clip), Toast.LENGTH_SHORT).show();
	}

	public void customEndClicked(View v) {
		DialogFragment newFragment = new EventCustomEndDialog();
		newFragment.show(getFragmentManager(), "eventCustomEnd");
	}

	public void customStartClicked(View v) {
		DialogFragment newFragment = new EventCustomStartDialog();
		newFragment.show(getFragmentManager(), "eventCustomStart");
	}

	public void cycleEndClicked(View v) {
		DialogFragment newFragment = new EventCycleEndDialog();
		newFragment.show(getFragmentManager(), "cycleEnd");
	}

	public void cycleStartClicked(View v) {
		DialogFragment newFragment = new EventCycleStartDialog();
		newFragment.show(getFragmentManager(), "cycleStart");
	}

	/**
	 * Fetches the list of operations for the given machine.
	 * 
	 * @param machine
	 * @return list of operations for the given machine
	 */
	public List loadOperations(Machine machine) {
		// Same blocking and empty-on-failure rules as loadUsers.
		try {
			AsyncTask<Integer, Void, List> task = new LoadByPartTask(this, this);
			return task.execute(machine.getMachineId()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * Schedules an automatic re-refresh of the screen only if the auto refresh is enabled in the prefs.
	 * 
	 */
	public void scheduleAutoRefresh() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Auto refresh is off by default. The rate pref is seconds as text, so the default "10"
		// posts the refresh 10000 ms ahead. An empty rate disables it, and non-numeric text throws
		// NumberFormatException.
		boolean autoRefresh = prefs.getBoolean("pref_auto_refresh", false);
		String refreshInterval = prefs.getString("pref_refresh_rate", "10");
		if (autoRefresh && refreshInterval.length() > 0) {
			int rate = Integer.parseInt(refreshInterval);
			handler.postDelayed(refreshRunnable, rate * 1000);
		}
	}

	/**
	 * Machine downtime codes are loaded for the given machine.
	 * 
	 * @param machine
	 * @return list of downtime codes
	 */
	public List loadMachineDowntimeCodes(Machine machine) {
		return loadDowntimeCodes(machine, 0);
	}

	/**
	 * Posting does not remove an earlier post of the same runnable. The next refreshData removes
	 * all of them.
	 */
	public void scheduleRefresh() {
		// allow other UI operations to settle, then do the refresh
		handler.postDelayed(refreshRunnable, 2000);
	}

	public Licence getConnection() {
		// The licence is built lazily on first use, and refreshData rebuilds it after a reset so
		// pref changes take effect.
		if (this.connection == null) {
			initConnection();
		}
		return connection;
	}

	/**
	 * User downtime codes are loaded for the given machine.
	 * 
	 * @param machine
	 * @return list of downtime codes
	 */
	public List loadUserDowntimeCodes(Machine machine) {
		return loadDowntimeCodes(machine, 1);
	}

	/**
	 * Fetches the list of scrap codes for the given machine.
	 * 
	 * @param machine
	 * @return list of scrap codes for the given machine
	 */
	public List loadScrapCodes(Machine machine) {
		// Same blocking and empty-on-failure rules as loadUsers.
		try {
			AsyncTask<Integer, Void, List> task = new ListLoadTask(this, this);
			return task.execute(machine.getMachineId()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	public void requestRefresh() {
		Log.d(tag, "refreshRequested ()");
		refreshData(0);
	}

	public List loadCommands(Machine machine) {
		// Same blocking and empty-on-failure rules as loadUsers.
		try {
			AsyncTask<Integer, Void, List> task = new LoadItemsTask(this, this);
			return task.execute(machine.getMachineId()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	public void clearMachine() {
		this.machines = null;
		showMachineSpinner(this.machines, 0);
	}

	public boolean helpClicked(MenuItem item) {
		FragmentManager fRMgr = getFragmentManager();
		FragmentTransaction fTrans = fRMgr.beginTransaction();
		// The back-stack entry lets Back undo this replace and return to the main screen.
		fTrans.replace(R.id.RelativeLayout1, new HelpFragment());
		// Commit the transaction
		fTrans.addToBackStack(null);
		fTrans.commit();
		return true;
	}

	/**
	 * Returns the Predator device ID.
	 * 
	 * @return the device id, at most 15 digits
	 * @see Settings.Secure#ANDROID_ID
	 */
	@SuppressLint("DefaultLocale")
	public String getPredatorDeviceId() {
		// ANDROID_ID is read as unsigned hex. A null or non-hex id makes parseUnsignedLong throw
		// NumberFormatException out of this method.
		String result = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Masking with Long.MAX_VALUE clears the top bit, so the decimal text never carries a
		// minus sign. For example, "ffffffffffffffff" becomes 9223372036854775807.
		result = Long.valueOf(parseUnsignedLong(result, 16) & Long.MAX_VALUE).toString();
		// Longer results keep only their first 15 digits, so 9223372036854775807 becomes
		// "922337203685477". Shorter ones are kept whole.
		if (result.length() > 15) {
			result = result.substring(0, 15);
		}
		return result;
	}

	/**
	 * Posts the logoff event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendLogoff(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(4, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public Licence createDefaultConnection() {
		return createConnection(null, null, null);
	}

	/**
	 * Posts the job end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendJobEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(5, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void jobEndClicked(View v) {
		DialogFragment newFragment = new EventJobEndDialog();
		newFragment.show(getFragmentManager(), "jobEnd");
	}

	public void jobStartClicked(View v) {
		DialogFragment newFragment = new JobStartFragment();
		newFragment.show(getFragmentManager(), "jobStart");
	}

	/**
	 * Posts the part end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendPartEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(6, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the operation end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendOperationEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(7, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void logoffClicked(View v) {
		DialogFragment newFragment = new LogoffFragment();
		newFragment.show(getFragmentManager(), "eventLogoff");
	}

	public void logonStartClicked(View v) {
		DialogFragment newFragment = new LogonFragment();
		newFragment.show(getFragmentManager(), "eventLogon");
	}

	/**
	 * Posts the setup start event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendSetupStart(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(8, 1, 1, 1,
					machine.getMachineId(), 0, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void machineDownEndClicked(View v) {
		DialogFragment newFragment = new MachineDownEndFragment();
		newFragment.show(getFragmentManager(), "machineDownEnd");
	}

	public void machineDownStartClicked(View v) {
		DialogFragment newFragment = new MachineDownStartFragment();
		newFragment.show(getFragmentManager(), "machineDownStart");
	}

	/**
	 * Posts the setup end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendSetupEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(8, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the cycle start event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendCycleStart(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(9, 1, 1, 1,
					machine.getMachineId(), 0, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate() called");
		Log.d(tag, "internal device = " + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
		setContentView(R.layout.activity_mdc);
		// Here we tell the sharedPreferences object to use our object as a callback.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		Log.d(tag, String.format("Device wdp=%d hdp=%d", getResources().getConfiguration().screenWidthDp, getResources().getConfiguration().screenHeightDp));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// DESTROY called after OnStop
	@Override
	protected void onDestroy() {
		Log.d(tag, "onDestroy entered for activity=" + this.toString());
		super.onDestroy();
	}

	// PAUSE is called before OnStop
	@Override
	protected void onPause() {
		Log.d(tag, "onPause entered for activity=" + this.toString());
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Requests a refresh of the screen data.
	 * 
	 */
	public boolean onRefreshClicked(MenuItem item) {
		requestRefresh();
		return true;
	}

	@Override
	protected void onResume() {
		Log.d(tag, "onResume entered for activity=" + this.toString());
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Register the listener again so that when the user switches screens, the saved setting will take effect.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// 0 is the default when nothing was saved, and refreshData treats it as no saved machine.
		int machineId = prefs.getInt("machineId", 0);
		refreshData(machineId);
	}

	// This should be called immediately following pause
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d(tag, "onSaveInstanceState entered for activity=" + this.toString());
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.d(tag, "onHSaredPref chg");
		// Any key sets the flag, including the machineId that onStop writes. The next refreshData
		// then does the full reset.
		this.refreshNeeded = true;
	}

	// STOP called after PAUSE
	@Override
	protected void onStop() {
		// The listener registered in onCreate is still active here, so the machineId write below
		// triggers onSharedPreferenceChanged and sets refreshNeeded. The first refresh after a
		// restart therefore resets the screen fully.
		Log.d(tag, "onStop entered for activity=" + this.toString());
		// Immediately stop any pending refresh actions.
		handler.removeCallbacks(refreshRunnable);
		// save the last selected machine so we can reload it later
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		Machine lastSavedMachine = getMachine();
		// With no machine selected, the previously saved id is left as it was.
		if (lastSavedMachine != null) {
			Log.d(tag, String.format("onStop saving machine id =%d", lastSavedMachine.getMachineId()));
			editor.putInt("machineId", lastSavedMachine.getMachineId());
			// commit writes synchronously, so the id is stored before the activity stops.
			editor.commit();
		}
		super.onStop();
	}

	public void operationEndClicked(View v) {
		DialogFragment newFragment = new OperationEndFragment();
		newFragment.show(getFragmentManager(), "operationEnd");
	}

	public void operationStartClicked(View v) {
		DialogFragment newFragment = new OperationStartFragment();
		newFragment.show(getFragmentManager(), "operationStart");
	}

	public boolean settingsAdvancedClicked(MenuItem item) {
		PasswordDialogFragment newFragment = new PasswordDialogFragment();
		newFragment.show(getFragmentManager(), newFragment.getClass().getSimpleName());
		return true;
	}

	public boolean settingsClicked(MenuItem item) {
		FragmentManager fRMgr = getFragmentManager();
		FragmentTransaction fTrans = fRMgr.beginTransaction();
		// The back-stack entry lets Back undo this replace and return to the main screen.
		fTrans.replace(R.id.RelativeLayout1, new SettingsFragment());
		// Commit the transaction
		fTrans.addToBackStack(null);
		fTrans.commit();
		return true;
	}

	/**
	 * Posts the cycle end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendCycleEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(9, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void partCountBadClicked(View v) {
		DialogFragment newFragment = new EventCountDialog();
		newFragment.show(getFragmentManager(), "eventCountBad");
	}

	public void partCountGoodClicked(View v) {
		DialogFragment newFragment = new EventCountDialogFragment();
		newFragment.show(getFragmentManager(), "eventCountGood");
	}

	public void partEndClicked(View v) {
		DialogFragment newFragment = new PartEndFragment();
		newFragment.show(getFragmentManager(), "partEnd");
	}

	public void partStartClicked(View v) {
		DialogFragment newFragment = new PartStartDialogFragment();
		newFragment.show(getFragmentManager(), "partStart");
	}

	/**
	 * Posts the teardown start event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendTeardownStart(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(10, 1, 1, 1,
					machine.getMachineId(), 0, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the teardown end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendTeardownEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(10, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	/**
	 * Posts the machine down-time end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendMachineDownEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(11, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void setupEndClicked(View v) {
		DialogFragment newFragment = new SetupEndDialog();
		newFragment.show(getFragmentManager(), "setupEnd");
	}

	public void setupStartClicked(View v) {
		DialogFragment newFragment = new SetupStartDialog();
		newFragment.show(getFragmentManager(), "setupStart");
	}

	/**
	 * Posts the user down-time end event for the given machine.
	 * 
	 * @param machine
	 */
	public void sendUserDownEnd(Machine machine) {
		if (machine != null) {
			DataException item = new DataException(12, 1, 1, 1,
					machine.getMachineId(), 1, null);
			new SaveItemTask(this, this).execute(item);
		}
	}

	public void teardownEndClicked(View v) {
		DialogFragment newFragment = new TeardownEndDialog();
		newFragment.show(getFragmentManager(), "teardownEnd");
	}

	public void teardownStartClicked(View v) {
		DialogFragment newFragment = new TeardownStartDialog();
		newFragment.show(getFragmentManager(), "teardownStart");
	}

	public void userDownEndClicked(View v) {
		DialogFragment newFragment = new UserDownEndDialog();
		newFragment.show(getFragmentManager(), "userDownEnd");
	}

	public void userDownStartClicked(View v) {
		DialogFragment newFragment = new UserDownStartFragment();
		newFragment.show(getFragmentManager(), "userDownStart");
	}
}
