/*
 * Holds one job, made of an id, number and name, and supplies a number-name display label through
 * Labeled.
 */
package com.evsanor.data;

/**
 * Job class represents a job
 *
 */
public class Job implements Labeled {
	
	private int jobId;
	private String jobNumber;
	private String jobName;
	
	
	public Job(int jobId, String jobNumber, String jobName) {
		this.jobId = jobId;
		this.jobNumber = jobNumber;
		this.jobName = jobName;
	}
	
	public String getJobNumber() {
		return jobNumber;
	}

	@Override
	public String getLabel() {
		// Number "J100" with a null name gives "J100 - ", because the null name is replaced by "".
		return String.format("%s - %s", jobNumber, (jobName == null)? "" : jobName);
	}
	
    @Override
    public String toString() {
        return "Job [jobId=" + jobId + ", jobNumber=" + jobNumber + ", jobName="
                + jobName + "]";
    }
}
