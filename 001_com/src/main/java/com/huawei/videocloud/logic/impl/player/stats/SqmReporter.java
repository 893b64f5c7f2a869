/*
 * Collects device, network and player quality statistics into JSON snapshots and hands them to
 * SQMManager for reporting. When the SQM init callback reports state 1, it reads the log switch
 * and statistics cycle and, if reporting is allowed, starts a daemon Timer aligned to cycle
 * boundaries. Each tick that finds the PlayerCore seek flag set builds a snapshot under the
 * reporter's lock and drains PlayerCore's play-info and query lists. It then waits a random delay
 * and sends the snapshot if reporting is still enabled. reportStats sends any snapshot still
 * waiting, then builds and sends a fresh one at once; sequenceNumber, startTime and pendingReport
 * are the state shared by both paths.
 */
package com.huawei.videocloud.logic.impl.player.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.dmpbase.DmpBase;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;
import com.huawei.videocloud.ability.util.AES128;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.PhoneStateUtils;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqmReporter {

	private static final String TAG = "SqmFeature";

	/**
	 * Only states 1 and 0 are handled: 1 (re)configures timed reporting, 0 disables sending, and
	 * any other state leaves everything unchanged.
	 */
	private SQMManager.OnInitStateCallBack initCallback = new SQMManager.OnInitStateCallBack() {

		@Override
		public final void initCallBack(int state) {
			Logger.i(TAG, "initCallBack state = " + state);
			if (state == 1) {
				config.logSwitch =
					   (Integer) (SQMManager.getParamThroughSQM(SQMGetParam.SQM_REPORT_LOG_SWITCH));
				config.statCycle =
					   (Integer) (SQMManager
							.getParamThroughSQM(SQMGetParam.SQM_STATISTICS_CYCLE));
				Logger.i(TAG, "report log switch = " + config.logSwitch);
				Logger.i(TAG, "report duration is " + config.statCycle);
				// A log switch of 0 or a cycle under 300 s turns reporting off without touching a
				// timer that is already running.
				if (config.logSwitch == 0) {
					reportEnabled = false;
				} else {
					if (config.statCycle < 5 * 60) { // Min stats cycle is 5 minutes
						reportEnabled = false;
					} else {
						reportEnabled = true;
						final SqmReporter reporter = SqmReporter.this;

						final Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());
						reporter.config = SqmReporter.getInstance().config;
						// Delay in seconds to the next multiple of statCycle, counted on the
						// 12-hour clock since Calendar.HOUR runs 0 to 11. Example: 900 s cycle at
						// 10:07:30 gives 36450 % 900 = 450, so the delay is 450 s and the first
						// run is at 10:15:00. Exactly on a boundary the remainder is 0 and the
						// delay is a full cycle, not zero.
						final int initialDelay = config.statCycle
						  - ((calendar.get(Calendar.HOUR) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60
							+ calendar.get(Calendar.SECOND)) % config.statCycle);
						calendar.add(Calendar.SECOND, initialDelay);
						reporter.startTime = calendar.getTimeInMillis();
						Logger.d(TAG, "Start time " + calendar.getTime());
						// calculate the offset of start time and begin to enable timed report
						if (reporter.timer != null) {
							reporter.stopTimer();
						}
						// A daemon timer thread does not keep the process alive on its own.
						reporter.timer = new Timer(true);
						final int period = config.statCycle;
						reporter.timer.scheduleAtFixedRate(new TimerTask() {
							@Override
							public final void run() {
								// Drawn in milliseconds below one period, for example 0 to 899,999
								// ms for a 900 s cycle, so sends from many devices are spread
								// across the cycle.
								int randomVal = (new SecureRandom()).nextInt(period * 1000);
								try {
									// Nothing is built or sent in a cycle where the player has not
									// set the seek flag; such ticks also leave sequenceNumber
									// unchanged.
									if (PlayerCore.isSeekFlagSet()) {
										// Holds the same lock as reportStats so the two paths
										// never build snapshots or touch pendingReport at the same
										// time.
										synchronized (reporter) {
										JSONObject jsonSnapshot = new JSONObject();
										JSONObject jsonConfig = reporter.serverConfig;

										// This is the boundary time of the cycle this run falls in,
										// counted from startTime. For example, with startTime T, a
										// 900 s cycle and a run at T + 2,700,000 ms, it is
										// T + 2,700,000 ms.
										jsonSnapshot.put("StartTime", reporter.startTime
										  + (System.currentTimeMillis() - reporter.startTime) / (period * 1000L)
											* period * 1000L);
										jsonSnapshot.put("appStatCycle", reporter.config.statCycle);
										jsonSnapshot.put("SequenceNumber", reporter.sequenceNumber);

	                          			//status info
										JSONObject statusInfo = new JSONObject();

	                          			statusInfo.put("DeviceID", DmpBase.getDevUid());
	                          			statusInfo.put("DeviceType", "Multiscreen-Android");
	                          			statusInfo.put("MACAddress", DmpBase.getWifiMac());
	                          			// SubscriberID, NTPServer and DNSServer come from
	                          			// serverConfig and become empty strings when the key is
	                          			// absent.
	                          			statusInfo.put("SubscriberID", jsonConfig.optString("SubscriberID", ""));
	                          			statusInfo.put("DeviceModel", android.os.Build.MODEL);
	                          			statusInfo.put("DeviceSupplier", android.os.Build.MANUFACTURER);
	                          			statusInfo.put("DeviceSoC", android.os.Build.CPU_ABI);
	                          			statusInfo.put("IPAddress", getDhcpInfoValue("IPAddress"));
	                          			statusInfo.put("SubnetMask", getDhcpInfoValue("SubnetMask"));
	                          			statusInfo.put("DefaultGateway", getDhcpInfoValue("DefaultGateway"));
	                          			statusInfo.put("ClientVersion", PhoneStateUtils.getInstance().getVersionName());
	                          			statusInfo.put("DeviceOS", "Android " + android.os.Build.VERSION.RELEASE);
                       					statusInfo.put("Player", "Huawei Android Player " + DmpFactory.getHAPlayerVersion());
                       					statusInfo.put("AccessType", getAccessType());
                       					statusInfo.put("NTPServer", jsonConfig.optString("NTPServer", ""));
                       					statusInfo.put("DNSServer", jsonConfig.optString("DNSServer", ""));
	                          			// The three histograms are fetched as ready-made strings
	                          			// from SQMManager and stored without parsing.
	                          			statusInfo.put("SignalStrengthHistogram",
	    					            		      (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_SIGNALSTRENGTH_HISTOGRAM));
	                          			statusInfo.put("CPUUsageHistogram",
	                          					(String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_CPUUSAGR_HISTOGRAGE));
	                          			statusInfo.put("RAMUsageHistogram",
	                          					(String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_RAMUSAGE_HISTOGRAM));

	                          			jsonSnapshot.put("StatusInfo", statusInfo);

	                          			//infoRecord
										JSONArray jsonRecordArray = new JSONArray();
										// The play-info list is drained twice: first the entries
										// already collected, then, while playback is still
										// running, whatever the list holds after
										// PlayerCore.reportSqmPeriodic(). Each fill is followed by
										// a clear so no entry is reported twice.
										fillRecords(jsonRecordArray, PlayerCore.getPlayInfoList(), true);

										PlayerCore.clearPlayInfoList();
										if (PlayerCore.isSeekFlagSet() && !PlayerCore.isPlayFinished()) {
											PlayerCore.reportSqmPeriodic();
											fillRecords(jsonRecordArray, PlayerCore.getPlayInfoList(), true);
											PlayerCore.clearPlayInfoList();
										}
										// Clearing the flag means the next tick skips reporting
										// unless the player sets it again.
										PlayerCore.clearSeekFlag();
	                          			//ProgramInfo
										JSONArray jsonQueryArray = new JSONArray();
										fillRecords(jsonQueryArray, PlayerCore.getQueryList(), false);
										PlayerCore.clearQueryList();

	                          			jsonSnapshot.put("ProgramPeriodInfo", jsonRecordArray);
	                          			jsonSnapshot.put("ProgramInfo", jsonQueryArray);

										// The snapshot is stored rather than sent here, so
										// reportStats can still send it if it runs during the
										// random delay.
										reporter.sequenceNumber++;
	    						        reporter.pendingReport = jsonSnapshot.toString();
										}

										// The sleep happens outside the lock, so reportStats can
										// take the lock, send pendingReport and reset it to an
										// empty string; this tick then finds it empty and sends
										// nothing twice.
										try {
											// random delay within the cycle before sending
											Thread.sleep(randomVal);
										} catch (InterruptedException e) {
											Logger.e("SqmFeature", e.toString());
										}
										synchronized (reporter) {
											// Reporting may have been switched off by the callback
											// or the user during the delay, so both settings are
											// checked again just before sending.
											if (!reporter.pendingReport.equals("") && reporter.reportEnabled
												   && App.getContext().getUserExperienceEnable()) {
												Logger.d(TAG, "Ret = " + SQMManager.sqmReport(reporter.pendingReport));
												Logger.d(TAG, "report info : " + reporter.pendingReport);
											}
											// Reset whether or not it was sent, so an unsent
											// snapshot never carries over to a later cycle.
											reporter.pendingReport = "";
										}
									}
								} catch (JSONException e) {
									Logger.e(TAG, e.toString());
								}
								Logger.d(TAG, "schedule");
							}
						}, initialDelay * 1000L, period * 1000L);
					}
				}
			} else if (state == 0) {
				// A running timer is not stopped here; its ticks still build snapshots, but the
				// send check after the random delay skips them.
				reportEnabled = false;
			}
		}
	};
	/**
	 * Counts snapshots built by either path; it is written into each report and then incremented.
	 */
	int sequenceNumber;
	JSONObject serverConfig;
	/**
	 * Epoch milliseconds of the first aligned cycle boundary, the base for both StartTime
	 * calculations.
	 */
	long startTime;
	public boolean reportEnabled;
	Timer timer;
	/**
	 * JSON of a snapshot built but not yet sent; an empty string means nothing is waiting.
	 */
	String pendingReport;
	/**
	 * Latest signal level scaled by 25, written by SignalStrengthListener.
	 */
	int signalStrength;
	SignalStrengthListener phoneListener;
	Context context;
	public ReportConfig config;
	private static SqmReporter instance = null;

	/**
	 * Registers the signal-strength listener with the TelephonyManager; reportStats unregisters
	 * it.
	 */
	private SqmReporter(Context context) {
		this.reportEnabled = false;
		this.pendingReport = "";
		this.timer = null;
		this.context = context;
		this.config = new ReportConfig();
		final TelephonyManager telManager = (TelephonyManager) this.context
			   .getSystemService(Context.TELEPHONY_SERVICE);
		this.phoneListener = new SignalStrengthListener();
		telManager.listen(this.phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

    /**
     * Creates the single instance lazily from the application context under the class lock, so
     * concurrent callers get the same object.
     */
    public static SqmReporter getInstance(){
	    synchronized(SqmReporter.class){
		    if(instance == null){
			    instance = new SqmReporter(App.getContext());
		    }
		    return instance;
	    }
    }

	/**
	 * Appends one JSONObject per map, in list order, copying only the known keys present in the
	 * map; a map with none of them still yields an empty object, and an empty list adds nothing.
	 */
	static void fillRecords(JSONArray jsonRecordArray, ArrayList<HashMap<String, Object>> recordList,
			boolean withState) throws JSONException {
		for (int i = 0; i < recordList.size(); i++) {
			HashMap<String, Object> map = recordList.get(i);
			JSONObject record = new JSONObject();
			if (map.containsKey("ContentID")) {
				record.put("ContentID", map.get("ContentID"));
			}
			if (map.containsKey("ContentID")) {
				record.put("ContentID", map.get("ContentID"));
			}
			if (map.containsKey("URL")) {
				record.put("URL", map.get("URL"));
			}
			if (map.containsKey("StreamType")) {
				record.put("StreamType", map.get("StreamType"));
			}
			if (map.containsKey("ServerIP")) {
				record.put("ServerIP", map.get("ServerIP"));
			}
			if (map.containsKey("ServiceType")) {
				record.put("ServiceType", map.get("ServiceType"));
			}
			// State is copied only for play-info records; query records are filled with withState
			// false and never carry it.
			if (withState && map.containsKey("State")) {
				record.put("State", map.get("State"));
			}
			if (map.containsKey("Result")) {
				record.put("Result", map.get("Result"));
			}
			if (map.containsKey("ErrorCode")) {
				record.put("ErrorCode", map.get("ErrorCode"));
			}
			if (map.containsKey("SubError")) {
				record.put("SubError", map.get("SubError"));
			}
			if (map.containsKey("StartTime")) {
				record.put("StartTime", map.get("StartTime"));
			}
			if (map.containsKey("EndTime")) {
				record.put("EndTime", map.get("EndTime"));
			}
			if (map.containsKey("PlayoutDelay")) {
				record.put("PlayoutDelay", map.get("PlayoutDelay"));
			}
			if (map.containsKey("RedirectTimes")) {
				record.put("RedirectTimes", map.get("RedirectTimes"));
			}
			if (map.containsKey("PlayDuration")) {
				record.put("PlayDuration", map.get("PlayDuration"));
			}
			if (map.containsKey("PlayDurationHistogram")) {
				record.put("PlayDurationHistogram", map.get("PlayDurationHistogram"));
			}
			if (map.containsKey("ProfileSwitchDown")) {
				record.put("ProfileSwitchDown", map.get("ProfileSwitchDown"));
			}
			if (map.containsKey("ProfileSwitchUp")) {
				record.put("ProfileSwitchUp", map.get("ProfileSwitchUp"));
			}
			if (map.containsKey("DownloadSpeed")) {
				record.put("DownloadSpeed", map.get("DownloadSpeed"));
			}
			if (map.containsKey("DownloadSpeedHistogram")) {
				record.put("DownloadSpeedHistogram", map.get("DownloadSpeedHistogram"));
			}
			if (map.containsKey("StallingCount")) {
				record.put("StallingCount", map.get("StallingCount"));
			}
			if (map.containsKey("StallingDuration")) {
				record.put("StallingDuration", map.get("StallingDuration"));
			}
			if (map.containsKey("StallingHistogram")) {
				record.put("StallingHistogram", map.get("StallingHistogram"));
			}
			if (map.containsKey("MOSHistogram")) {
				record.put("MOSHistogram", map.get("MOSHistogram"));
			}
			if (map.containsKey("MOSAvg")) {
				record.put("MOSAvg", map.get("MOSAvg"));
			}

			jsonRecordArray.put(record);
		}
	}

	/**
	 * Returns an empty string when DhcpInfo is null or the requested key is not one of the three
	 * handled names.
	 */
	final String getDhcpInfoValue(final String info) {
		final int NO_ADDRESS = 0;
		String retValue = "";

		final WifiManager wm = (WifiManager) this.context
			   .getSystemService(android.content.Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wm.getDhcpInfo();
		if (dhcpInfo == null) {
			return retValue;
		}
		// DhcpInfo stores each address as an int with the first octet in the lowest byte, which is
		// the order toIpString reads.
		if (info.equals("IPAddress")) {
			retValue = toIpString(dhcpInfo.ipAddress);
		} else if (info.equals("SubnetMask")) {
			Logger.i(TAG,
				"DHCP SubnetMask===" + toIpString(Integer.valueOf(dhcpInfo.netmask)));
			// A DHCP netmask of 0 means none was supplied, so the mask is taken from the network
			// interface instead.
			if (dhcpInfo.netmask == NO_ADDRESS) {
				retValue = getSubnetMask();
			} else {
				retValue = toIpString(Integer.valueOf(dhcpInfo.netmask));
			}
		} else if (info.equals("DefaultGateway")) {
			retValue = toIpString(Integer.valueOf(dhcpInfo.gateway));
		} else {
			retValue = "";
		}
		return retValue;

	}

	/**
	 * Reads octets from the lowest byte up, so 0x0101A8C0 becomes 192.168.1.1. An int argument is
	 * sign-extended to long, which is why the top octet is masked after shifting.
	 */
	private static String toIpString(final long ip) {
		StringBuffer ipStr = new StringBuffer();

		ipStr.append(String.valueOf((int) (ip & 0x000000FF))).append('.')
			   .append(String.valueOf((int) ((ip & 0x0000FF00) >> 8))).append('.')
			   .append(String.valueOf((int) ((ip & 0x00FF0000) >> 16))).append('.')
			   .append(String.valueOf((int) ((ip >> 24) & 0xFF)));
		return ipStr.toString();
	}

	private String getSubnetMask() {
		List<String> netMasks = new ArrayList<String>();
		try {
			// The DHCP IP string is a numeric literal, so InetAddress.getByName parses it without
			// a DNS lookup.
			NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress
				   .getByName(this.getDhcpInfoValue("IPAddress")));
			if (networkInterface == null
				   || networkInterface.getInterfaceAddresses().size() <= 0) {
				return "0.0.0.0";
			}
			for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
				// 网络进行子网划分或子网合并，从而获取多个网络地址，每个网络地址有其网络前缀值
				short prefixLenth = interfaceAddress.getNetworkPrefixLength();
				String netMask = prefixToNetmask(prefixLenth);
				netMasks.add(netMask);
			}
		} catch (UnknownHostException e) {
			Logger.e(TAG, e.toString());
		} catch (SocketException e) {
			Logger.e(TAG, e.toString());
		}
		if (netMasks.size() == 0) {
			return "0.0.0.0";
		} else {
			return netMasks.get(netMasks.size() - 1);
		}
	}

	/**
	 * Builds the mask in network order, with by[0] as the highest byte. Example: prefix 20 gives
	 * 0xFFFFF000, that is 255.255.240.0.
	 */
	private static String prefixToNetmask(final int prefixLength) {
		int netmask = 0xFFFFFFFF << (32 - prefixLength);
		int[] by = new int[4];
		int leadOne = 0;
		int temp = netmask;
		while (leadOne < 4) {
			by[3 - leadOne] = (temp >> (8 * leadOne)) & 0XFF;
			++leadOne;
		}
		// get IP string
		String netIpString = "" + by[0];
		StringBuilder builder = new StringBuilder();
        int idx = 1;
        while(idx < 4) {
        	builder.append(".");
        	builder.append(by[idx]);
        	++idx;
        }
        netIpString += builder.toString();
		return netIpString;
	}

	/**
	 * Returns an empty string when there is no active connection or the type is not recognised;
	 * the values "WiFi", "2g", "3G" and "LTE" go into the report exactly as written.
	 */
	final String getAccessType() {
		String netWorkAccess = "";
		final ConnectivityManager connManager = (ConnectivityManager) this.context
			   .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		if ((activeNetInfo != null) && activeNetInfo.isConnected()) {
			String type = activeNetInfo.getTypeName();
			if (type.equalsIgnoreCase("wifi")) {
				netWorkAccess = "WiFi";
			} else if (type.equalsIgnoreCase("mobile")) {
				type = activeNetInfo.getSubtypeName();
				// Subtype names are matched exactly apart from case and the cdma prefix, so
				// "hspa+" misses the 3G "hspa" test and falls through to LTE.
				if (type.equalsIgnoreCase("gsm") || type.equalsIgnoreCase("gprs")
					   || type.equalsIgnoreCase("edge")) {
					netWorkAccess = "2g";
				} else if (type.toLowerCase(Locale.US).startsWith("cdma")
					   || type.toLowerCase(Locale.US).equals("umts")
					   || type.equalsIgnoreCase("1xrtt")
					   || type.equalsIgnoreCase("ehrpd")
					   || type.equalsIgnoreCase("hsupa")
					   || type.equalsIgnoreCase("hsdpa")
					   || type.equalsIgnoreCase("hspa")) {
					netWorkAccess = "3G";
				} else if (type.equalsIgnoreCase("lte") || type.equalsIgnoreCase("umb")
					   || type.equalsIgnoreCase("hspa+")) {
					netWorkAccess = "LTE";
				} else {
					netWorkAccess = "";
				}
			} else {
				netWorkAccess = "";
			}
		} else {
			netWorkAccess = "";
		}
		return netWorkAccess;
	}

	/**
	 * cancel drops all scheduled tasks, purge removes them from the queue, and resetting to null
	 * lets the init callback create a fresh timer.
	 */
	public final void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
		}
	}

	/**
	 * Stops signal-strength updates first, even when reporting is disabled.
	 */
	public final void reportStats() {
		TelephonyManager mTelephonyManager = (TelephonyManager) this.context
				   .getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    
		// Does nothing further unless reporting is enabled and the user has allowed
		// user-experience collection.
		if (this.reportEnabled && App.getContext().getUserExperienceEnable()) {
			try {
				synchronized (this) {
					// send report first
                    if(!pendingReport.equals("")) {
					    Logger.d(TAG, "Ret = " + SQMManager.sqmReport(pendingReport));
					    Logger.d(TAG, "report info : " + pendingReport);
                    }
					pendingReport = ""; // clear old report message
					// A final snapshot is built only when the seek flag is set, and it is sent at
					// once without a random delay.
					if (PlayerCore.isSeekFlagSet()) {
						JSONObject jsonSnapshot = new JSONObject();
						JSONObject jsonConfig = this.serverConfig;

						// StartTime is derived from sequenceNumber rather than the clock: with
						// sequence 3 and a 900 s cycle it is startTime + 2,700,000 ms. Cycles
						// skipped while the seek flag was clear do not advance it.
						jsonSnapshot.put("StartTime",
						  this.startTime + this.sequenceNumber * this.config.statCycle * 1000L);
						jsonSnapshot.put("StatCycle", this.config.statCycle);
						jsonSnapshot.put("SequenceNumber", this.sequenceNumber);
				
                         //status info
						JSONObject statusInfo = new JSONObject();

	                          	statusInfo.put("DeviceID", DmpBase.getDevUid());
	                          	statusInfo.put("DeviceType", "Multiscreen-Android");
	                          	statusInfo.put("MACAddress", DmpBase.getWifiMac());
	                          	statusInfo.put("SubscriberID", jsonConfig.optString("SubscriberID", ""));
	                          	statusInfo.put("DeviceModel", android.os.Build.MODEL);
	                          	statusInfo.put("DeviceSupplier", android.os.Build.MANUFACTURER);
	                          	statusInfo.put("DeviceSoC", android.os.Build.CPU_ABI);
	                          	statusInfo.put("IPAddress", getDhcpInfoValue("IPAddress"));
	                          	statusInfo.put("SubnetMask", getDhcpInfoValue("SubnetMask"));
	                          	statusInfo.put("DefaultGateway", getDhcpInfoValue("DefaultGateway"));
	                          	statusInfo.put("ClientVersion", PhoneStateUtils.getInstance().getVersionName());
	                          	statusInfo.put("DeviceOS", "Android " + android.os.Build.VERSION.RELEASE);
                      		statusInfo.put("Player", "Huawei Android Player " + DmpFactory.getHAPlayerVersion());
                      		statusInfo.put("AccessType", getAccessType());
                      		statusInfo.put("NTPServer", jsonConfig.optString("NTPServer", ""));
                      		statusInfo.put("DNSServer", jsonConfig.optString("DNSServer", ""));
	                          	statusInfo.put("SignalStrengthHistogram",
				            		      (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_SIGNALSTRENGTH_HISTOGRAM));
	                          	statusInfo.put("CPUUsageHistogram",
	                          			(String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_CPUUSAGR_HISTOGRAGE));
	                          	statusInfo.put("RAMUsageHistogram",
	                          			(String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_RAMUSAGE_HISTOGRAM));

						jsonSnapshot.put("StatusInfo", statusInfo);

						//infoRecord
						JSONArray jsonRecordArray = new JSONArray();
						fillRecords(jsonRecordArray, PlayerCore.getPlayInfoList(), true);
						PlayerCore.clearPlayInfoList();
						if (PlayerCore.isSeekFlagSet() && !PlayerCore.isPlayFinished()) {
							PlayerCore.reportSqmPeriodic();
							fillRecords(jsonRecordArray, PlayerCore.getPlayInfoList(), true);
							PlayerCore.clearPlayInfoList();
						}
						PlayerCore.clearSeekFlag();
		          			//ProgramInfo
						JSONArray jsonQueryArray = new JSONArray();
						fillRecords(jsonQueryArray, PlayerCore.getQueryList(), false);
						PlayerCore.clearQueryList();

		          			jsonSnapshot.put("ProgramPeriodInfo", jsonRecordArray);
		          			jsonSnapshot.put("ProgramInfo", jsonQueryArray);

						this.sequenceNumber++;
						this.pendingReport = jsonSnapshot.toString();
						if(!pendingReport.equals("")) {
					            Logger.d(TAG, "Ret = " + SQMManager.sqmReport(pendingReport));
					            Logger.d(TAG, "report info : " + pendingReport);
						}
						this.pendingReport = "";
					}
				}
			} catch (JSONException e) {
				Logger.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Encrypts the telephony device ID with AES128, using a password built from the device UID,
	 * model and OS release string.
	 */
	static String getEncryptedDeviceId() {
		String devId = DmpBase.getDevUid();
		String devType = android.os.Build.MODEL;
		String devOS = "Android " + android.os.Build.VERSION.RELEASE;
		final String deviceId = PhoneStateUtils.getInstance().telephonyManager.getDeviceId();
		return AES128.aesEncrypt(AES128.createPasswd(devId, devType, devOS), deviceId);
	}

	/**
	 * Keeps signalStrength up to date while registered with the TelephonyManager.
	 */
	private final class SignalStrengthListener extends PhoneStateListener {
		@Override
		public final void onSignalStrengthsChanged(SignalStrength strength) {
			super.onSignalStrengthsChanged(strength);
			if (strength != null) {
				int asu = 0;
				try {
					// getLevel is looked up by reflection; any reflection failure is only logged
					// and the previous signalStrength is kept.
					final Method method = strength.getClass().getMethod("getLevel");
					asu = (Integer)method.invoke(strength);
	                // getLevel returns 0 to 4, so scaling by 25 maps it to 0 to 100; level 3
	                // becomes 75.
	                SqmReporter.this.signalStrength = asu * 25;
				} catch (IllegalAccessException e) {
					Logger.d(TAG, "getLevel fail.." + e);
				} catch (NoSuchMethodException e) {
					Logger.d(TAG, "getLevel fail.." + e);
				} catch (InvocationTargetException e) {
					Logger.d(TAG, "getLevel fail.." + e);
				} catch (IllegalArgumentException e) {
					Logger.d(TAG, "getLevel fail.." + e);
				}
			}
			Logger.i(TAG, "gsmSignalStrength = " + SqmReporter.this.signalStrength);
		}
	}

	/**
	 * Values come from SQMManager in the init callback: logSwitch 0 disables reporting, and
	 * statCycle is in seconds, with values below 300 rejected.
	 */
	public static final class ReportConfig {
		int logSwitch;
		public int statCycle;
	}
}
