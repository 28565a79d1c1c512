/*
 * Fetches a machine's current details in the background and fills the activity's status panel with
 * them. The first parameter is used as the machine id for the repository; a thrown exception is
 * stored and the details stay null. On the UI thread, showStatus either hands the error to the
 * activity or fills fixed views, looked up by id. These views show the status name, duration,
 * start time, background, user, user and machine downtime codes, job, part, operation, and the
 * good and scrapped counts. Paired fields such as job or part are cleared when both parts are
 * blank; otherwise they show as "first - second".
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.data.Machine;
import com.evsanor.data.MachineDetails;
import com.evsanor.mdc.events.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// AsyncTask to load machine details for a machine.
public class MachineStatusTask extends BaseEventTask
{
    /**
     * This typed activity supplies the repository read in the background and the views written
     * afterwards. The plain Activity goes to the base class.
     */
    final MDCActivity activity;
    
    protected MachineStatusTask (MDCActivity a, Activity a2)
    {
        super(a2);
        activity = a;
    }
    
    // AsyncTask implementation.
    protected MachineDetails loadStatus (Integer... machineId)
    {
        MachineDetails details = null;
        try
        {
            // Only the first machine id is used. An empty array throws
            // ArrayIndexOutOfBoundsException, which is caught and stored like any other load
            // error.
            details = activity.repository.getMachineDetails(machineId[0]);
        }
        catch (Exception ex)
        {
            // The exception is only stored here. It is reported from showStatus on the UI thread,
            // because views cannot be touched from the background.
            exception = ex;
        }
        
        return details;
    }
    
    public void showStatus (MachineDetails details)
    {
        super.onPostExecute(details);
        
        // On a load error the error is reported and no view is touched; nor is one for a machine
        // that has no row (null details).
        if (exception != null)
        {
            activity.onTaskError (exception);
        }
        else if (details != null)
        {
            // The status code maps to a string resource id here, and the same code later picks the
            // background drawable for the status layouts.
            String statusName = activity.getResources().getString(
                Machine.getStatusTextId(details.getStatusCode()));
            TextView nameText = (TextView)activity.findViewById(
                R.id.currentStatusText);
            nameText.setText(statusName);
            // The status date must carry milliseconds in this exact pattern. A parse failure is
            // only printed, date stays null and the start text is left blank.
            SimpleDateFormat fmt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
            Date date = null;
            try
            {
                // DateFormat.parse accepts text that begins with a match and may ignore anything
                // after it.
                date = fmt.parse(details.getStatusDate());
            }
            catch (ParseException pe)
            {
                pe.printStackTrace();
            }
            // Worked example: 4000 seconds gives min 66 and hrs 1, shown through the hours format
            // with 1 and 66 % 60 = 6. By contrast, 125 seconds gives min 2 and hrs 0, shown
            // through the minutes format with 2 and 125 % 60 = 5.
            long dur = details.getStatusSeconds();
            long min = dur / 60;
            long hrs = min / 60;
            TextView durationText = (TextView)activity.findViewById(
                R.id.currentStatusDurationText);
            // Once the duration reaches a full hour, the leftover seconds are no longer shown.
            if (hrs > 0)
            {
                durationText.setText(String.format(
                    activity.getString(R.string.machine_status_duration_hrs),
                    hrs, min % 60));
            }
            else
            {
                durationText.setText(String.format(
                    activity.getString(R.string.machine_status_duration_mins),
                    min, dur % 60));
            }
            // The display pattern comes from a string resource rather than being fixed here, and
            // it formats the date parsed above, not the raw text.
            SimpleDateFormat timeFmt = new SimpleDateFormat(
                activity.getString(R.string.machine_status_date_fmt));
            String startDate = date == null ? "" : timeFmt.format(date);
            TextView startText = (TextView)activity.findViewById(
                R.id.statusStartText);
            startText.setText(startDate);
            
            LinearLayout statusLayout = (LinearLayout)activity.findViewById(
                R.id.statusLayout);
            LinearLayout statusDurationLayout = (LinearLayout)activity.findViewById(
                R.id.statusDurationLayout);
            LinearLayout statusStartLayout = (LinearLayout)activity.findViewById(
                R.id.statusStartLayout);
            LinearLayout downtimeCodeLayout = (LinearLayout)activity.findViewById(
                R.id.downtimeCodeLayout);
            // All four layouts get the same background resource, chosen by the status code.
            int bg = Machine.getStatusBackgroundId(details.getStatusCode());
            
            statusLayout.setBackgroundResource(bg);
            statusDurationLayout.setBackgroundResource(bg);
            statusStartLayout.setBackgroundResource(bg);
            downtimeCodeLayout.setBackgroundResource(bg);
            
            Log.d(activity.tag, "machine details = " + details.toString());
            
            if (details != null)
            {
                TextView currentUserText = (TextView)activity.findViewById(
                    R.id.currentUserText);
                // Because && binds before ||, the text is cleared when there is no user id, or
                // when user name, first name and last name are all blank. For example, user id 7
                // with only last name "X" still shows " -  X".
                if (details.getUserId() == null || Utils.isBlank(
                    details.getUserName()) && Utils.isBlank(
                    details.getUserFirstName()) && Utils.isBlank(
                    details.getUserLastName()))
                {
                    currentUserText.setText("");
                }
                else
                {
                    // Null parts are printed as empty strings so the text never contains the word
                    // null. For example, user name "u1", first name "A" and a null last name give
                    // "u1 - A ".
                    currentUserText.setText(String.format("%s - %s %s",
                        details.getUserName() == null ? "" : details.getUserName(),
                        details.getUserFirstName() == null ? "" : details.getUserFirstName(),
                        details.getUserLastName() == null ? "" : details.getUserLastName()));
                }
                
                TextView userDowntimeText = (TextView)activity.findViewById(
                    R.id.userDowntimeText);
                if (Utils.isBlank(details.getUserDowntimeCode()) && Utils.isBlank(
                    details.getUserDowntimeName()))
                {
                    userDowntimeText.setText("");
                }
                else
                {
                    // Either part may be blank on its own. For example, code "D4" with a null name
                    // shows "D4 - ".
                    userDowntimeText.setText(String.format("%s - %s",
                        details.getUserDowntimeCode() == null ? "" : details.getUserDowntimeCode(),
                        details.getUserDowntimeName() == null ? "" : details.getUserDowntimeName()));
                }
                
                TextView currentJobText = (TextView)activity.findViewById(
                    R.id.currentJobText);
                // Job, part, operation and machine downtime below follow this same rule: cleared
                // only when both parts are blank.
                if (Utils.isBlank(details.getJobNumber()) && Utils.isBlank(
                    details.getJobName()))
                {
                    currentJobText.setText("");
                }
                else
                {
                    currentJobText.setText(String.format("%s - %s",
                        details.getJobNumber() == null ? "" : details.getJobNumber(),
                        details.getJobName() == null ? "" : details.getJobName()));
                }
                
                TextView currentPartText = (TextView)activity.findViewById(
                    R.id.currentPartText);
                if (Utils.isBlank(details.getPartNumber()) && Utils.isBlank(
                    details.getPartName()))
                {
                    currentPartText.setText("");
                }
                else
                {
                    currentPartText.setText(String.format("%s - %s",
                        details.getPartNumber() == null ? "" : details.getPartNumber(),
                        details.getPartName() == null ? "" : details.getPartName()));
                }
                
                TextView currentOperationText = (TextView)activity.findViewById(
                    R.id.currentOperationText);
                if (Utils.isBlank(details.getOpNumber()) && Utils.isBlank(
                    details.getOpName()))
                {
                    currentOperationText.setText("");
                }
                else
                {
                    currentOperationText.setText(String.format("%s - %s",
                        details.getOpNumber() == null ? "" : details.getOpNumber(),
                        details.getOpName() == null ? "" : details.getOpName()));
                }
                
                TextView goodPartsText = (TextView)activity.findViewById(
                    R.id.goodPartsText);
                // %d needs an integer type from getGoodCount and getScrappedCount. A
                // floating-point value would throw IllegalFormatConversionException.
                goodPartsText.setText(String.format("%d",
                    details.getGoodCount()));
                
                TextView scrappedPartsText = (TextView)activity.findViewById(
                    R.id.scrappedPartsText);
                scrappedPartsText.setText(String.format("%d",
                    details.getScrappedCount()));
                
                TextView currentDowntimeCodeText = (TextView)activity.findViewById(
                    R.id.currentDowntimeCodeText);
                if (Utils.isBlank(details.getMachineDowntimeCode()) && Utils.isBlank(
                    details.getMachineDowntimeName()))
                {
                    currentDowntimeCodeText.setText("");
                }
                else
                {
                    currentDowntimeCodeText.setText(String.format("%s - %s",
                        details.getMachineDowntimeCode() == null ? "" : details.getMachineDowntimeCode(),
                        details.getMachineDowntimeName() == null ? "" : details.getMachineDowntimeName()));
                }
            }
        }
    }
    
    // BaseEventTask implementation.
    protected Object doInBackground (Object... params)
    {
        // The machine id comes first; execute on this raw type passes an Object[].
        return loadStatus((Integer)params[0]);
    }
    
    public void onPostExecute (Object result)
    {
        // The result is null after a failed load or for an unknown machine; showStatus checks the
        // stored exception and the result before reading it.
        showStatus((MachineDetails)result);
    }
}
