package oracle.sysman.emdrep.ping;

/**
 * One agent heartbeat waiting in a PingWorker's queue to be recorded.
 */
public class PingHeartBeatData
{
   public String emd_url;
   public String heartbeat_time;
   public String is_first_hb;
   public String is_clean_hb;
   public String status_sent_upto_time;
   public String emd_uptime;
   public String recorder_url;
   public String agent_errors;
}
