/*
 * A setter-only holder for a connection profile; nothing here reads the fields back, and it is a
 * separate type from model.AdvertConfig, which the server list uses.
 */
package config;

/**
 * A connection profile from the remote config: id, priority, endpoint, password and limit.
 */
public class AdvertConfig {
    private String id;
    private int priority;
    private String endpoint;
    private String password;
    private int limit;

    public void setId(String id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
