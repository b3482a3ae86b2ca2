package Controller;

import Model.Settings;
import Model.Tag;
import Model.TagStorage;

import java.util.Hashtable;
import java.util.Vector;

public class PHPController {
    
    private final String limiter = "__TAG";
    private final String dataSeparator = ";;";
    private final String arraySeparator = "||";
    private final String webserver = Settings.getWebserver() + "/Controllers/MobileController.php";
    private TagStorage tagStorage;

    public PHPController()
    {
        tagStorage = new TagStorage(this);
    }

    public TagStorage getTagStorage()
    {
        return tagStorage;
    }

    public Tag getTagById(int tagId) {

        Tag t = null;
        /* Create a request and add request variables */
        Hashtable params = new Hashtable();
        params.put("request", "getTagById");
        params.put("tagid", String.valueOf(tagId));

        try {
            // Create a new HttpRequest object, using the url of the webservice
            HttpRequest req = new HttpRequest(webserver, params);
            // Send the request, and read the response as bytes
            byte[] response = req.send();
            // Convert the bytes to a string value
            String s = new String(response);
            //make an object based of this data
            if (s.length() > 0) {
                //remove headers from the response.
                String tagInfo = s.substring(s.indexOf(limiter) + limiter.length());
                //split the return data on the data separator
                String[] data = splitRequestResponse(tagInfo, dataSeparator);

                if (data.length == 7) {
                    //create a tag based on the retrieved data
                    t = new Tag(Integer.parseInt(data[0]), data[1], data[2], data[3], convertRatingToInt(data[4]), data[5], Integer.parseInt(data[6]), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;

    }

    public void getTagOfTheWeek() {
        /* Create a request and add request variables */
        Hashtable params = new Hashtable();
        params.put("request", "getTagOfTheWeek");

        try {
            // Create a new HttpRequest object, using the url of the webservice
            HttpRequest req = new HttpRequest(webserver, params);
            // Send the request, and read the response as bytes
            byte[] response = req.send();
            // Convert the bytes to a string value
            String s = new String(response);
            //make an object based of this data
            if (s.length() > 0) {
                //remove headers from the response.
                String tagInfo = s.substring(s.indexOf(limiter) + limiter.length());
                //split the return data on the data separator
                String[] data = splitRequestResponse(tagInfo, dataSeparator);

                if (data.length == 7) {
                    //create a tag based on the retrieved data
                    tagStorage.setTagOfTheWeek(new Tag(Integer.parseInt(data[0]), data[1], data[2], data[3], convertRatingToInt(data[4]), data[5], Integer.parseInt(data[6]), true));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getLatestTagIds(int amount) {
        tagStorage.createIdArray(amount);
        /* Create a request and add request variables */
        Hashtable params = new Hashtable();
        params.put("request", "getLatestTagIds");
        params.put("amount", String.valueOf(amount));

        try {
            // Create a new HttpRequest object, using the url of the webservice
            HttpRequest req = new HttpRequest(webserver, params);
            // Send the request, and read the response as bytes
            byte[] response = req.send();
            // Convert the bytes to a string value
            String s = new String(response);
            //make an object based of this data
            if (s.length() > 0 && s.indexOf(limiter) != -1) {
                //remove headers from the response.
                String tagInfo = s.substring(s.indexOf(limiter) + limiter.length());
                //split the return data on the data separator
                String[] data = splitRequestResponse(tagInfo, arraySeparator);

                for (int i = 0; i < data.length; i++) {
                    tagStorage.getTagIdsArray()[i] = Integer.parseInt(data[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Tag[] getThreeTagsById(int tagid1, int tagid2, int tagid3) {
        tagStorage.clearTagStorage();
        Tag[] t = null;
        /* Create a request and add request variables */
        Hashtable params = new Hashtable();
        params.put("request", "getThreeTagsById");
        params.put("tagid1", String.valueOf(tagid1));
        params.put("tagid2", String.valueOf(tagid2));
        params.put("tagid3", String.valueOf(tagid3));

        try {
            // Create a new HttpRequest object, using the url of the webservice
            HttpRequest req = new HttpRequest(webserver, params);
            // Send the request, and read the response as bytes
            byte[] response = req.send();
            // Convert the bytes to a string value
            String s = new String(response);
            //make an object based of this data
            if (s.length() > 0 && s.indexOf(limiter) != -1) {
                //remove headers from the response.
                String tagInfo = s.substring(s.indexOf(limiter) + limiter.length());
                //split the return data on the array separator
                String[] data1 = splitRequestResponse(tagInfo, arraySeparator);
                t = new Tag[data1.length];
                for (int i = 0; i < data1.length; i++) {
                    //split the return data on the data separator
                    String[] data2 = splitRequestResponse(data1[i], dataSeparator);
                    if (data2.length == 7) {
                        t[i] = new Tag(Integer.parseInt(data2[0]), data2[1], data2[2], data2[3], convertRatingToInt(data2[4]), data2[5], Integer.parseInt(data2[6]), false);
                        tagStorage.addTag(t[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public boolean createTagRating(int tagid, String username, double rating) {
        boolean success = false;
        /* Create a request and add request variables */
        Hashtable params = new Hashtable();
        params.put("request", "createTagRating");
        params.put("tagid", String.valueOf(tagid));
        params.put("username", username);
        params.put("rating", String.valueOf(rating));

        try {
            // Create a new HttpRequest object, using the url of the webservice
            HttpRequest req = new HttpRequest(webserver, params);
            // Send the request, and read the response as bytes
            byte[] response = req.send();
            // Convert the bytes to a string value
            String s = new String(response);
            //make an object based of this data
            if (s.length() > 0 && s.indexOf(limiter) != -1) {
                //remove headers from the response.
                String tagInfo = s.substring(s.indexOf(limiter) + limiter.length());
                if (tagInfo.equals("true")) {
                    success = true;
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public boolean checkLogin()
    {
        boolean success = false;
        /* Create a request and add request variables */
        Hashtable params = new Hashtable();
        params.put("request", "checkLogin");
        params.put("username", Settings.getUserName());
        params.put("password", Settings.getPassword());

        try {
            // Create a new HttpRequest object, using the url of the webservice
            HttpRequest req = new HttpRequest(webserver, params);
            // Send the request, and read the response as bytes
            byte[] response = req.send();
            // Convert the bytes to a string value
            String s = new String(response);
            //make an object based of this data
            if (s.length() > 0 && s.indexOf(limiter) != -1) {
                //remove headers from the response.
                String tagInfo = s.substring(s.indexOf(limiter) + limiter.length());
                if (tagInfo.equals("true")) {
                    success = true;
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private int convertRatingToInt(String rating) {
        int returnRating = 0;
        if (rating.length() > 1) {
            if (Double.parseDouble(rating) - Math.floor(Double.parseDouble(rating)) >= 0.5) {
                String temp = String.valueOf(Math.ceil(Double.parseDouble(rating)));
                temp = temp.substring(0, 1);
                returnRating = Integer.parseInt(temp);
            } else {
                String temp = String.valueOf(Math.floor(Double.parseDouble(rating)));
                temp = temp.substring(0, 1);
                returnRating = Integer.parseInt(temp);
            }
        } else {
            returnRating = Integer.parseInt(rating);
        }
        return returnRating;
    }

    private String[] splitRequestResponse(String text, String separator) {
        Vector nodes = new Vector();
        String input = text;
        int index = input.indexOf(separator);

        while (index >= 0) {
            nodes.addElement(input.substring(0, index));
            input = input.substring(index + separator.length());
            index = input.indexOf(separator);
        }
        nodes.addElement(input);

        String[] result = new String[nodes.size()];

        if (nodes.size() > 0) {
            for (int i = 0; i < nodes.size(); i++) {
                result[i] = (String) nodes.elementAt(i);
            }
        }
        return result;
    }
}
