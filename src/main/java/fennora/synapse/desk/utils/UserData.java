package fennora.synapse.desk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A data holder for a user and the user's report dates.
 */
public class UserData {

    final public String userName;
    final public Integer userId;
    /**
     * The reference is final, but the list starts empty and callers fill it.
     */
    final public List<ReportDateData> dateList = new ArrayList<ReportDateData>();

    public UserData(String userName, Integer userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Gives only the user name, without the id.
        return userName;
    }
}
