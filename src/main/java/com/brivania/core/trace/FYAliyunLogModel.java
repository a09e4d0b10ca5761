/*
 * Settings bean for the log shipper; FYAliyunLogService reads endpoint, project, logStore, topic,
 * packetTimeout and packetLogCount through getters, while the other fields have setters only.
 */
package com.brivania.core.trace;

/**
 * Where and how FYAliyunLogService ships its logs: the Aliyun log service endpoint, project and
 * log store, the access keys, and when a batch is sent.
 */
public class FYAliyunLogModel {

    /**
     * Only the endpoint's scheme and host are used, and the service prefixes the host with the
     * project: project p and host h give host p.h.
     */
    private String endpoint;
    private String project;
    private String logStore;
    /**
     * Sent as __topic__ after passing through clearNull, so a null topic is handled.
     */
    private String topic;
    private String directoryName;
    private String accessKeyId;
    private String accessKeySecret;
    // 毫秒
    private int packetTimeout;
    /**
     * A batch of this many logs is sent at once, so a value of 0 or 1 sends each log as soon as it
     * is added; packetTimeout is the delay, in milliseconds, for smaller batches.
     */
    private int packetLogCount;
    private int packetLogBytes;
    private String dropDelayLog;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLogStore() {
        return logStore;
    }

    public void setLogStore(String logStore) {
        this.logStore = logStore;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public int getPacketTimeout() {
        return packetTimeout;
    }

    public void setPacketTimeout(int packetTimeout) {
        this.packetTimeout = packetTimeout;
    }

    public int getPacketLogCount() {
        return packetLogCount;
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public void setPacketLogBytes(int packetLogBytes) {
        this.packetLogBytes = packetLogBytes;
    }

    public void setDropDelayLog(String dropDelayLog) {
        this.dropDelayLog = dropDelayLog;
    }
}
