/*
 * Serializable holder for a plan's date, display text, owner, ids and its list of PlaceDetails,
 * which Data_Class writes to and reads from a private file.
 */
package RaldeZa;

import java.io.Serializable;
import java.util.ArrayList;

public class CreatePlanDetails implements Serializable{

    public int day;
    public int month;
    public int year;

    public boolean is_new = false;

    public boolean today;
    public String date_show;
    public ArrayList<PlaceDetails> place_list = new ArrayList<>();
    public String PlanName;
    public String Username;
    public String PlanID;
    public String ActivePlanID;
}
