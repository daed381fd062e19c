/*
 * Console demo of distance formatting and of reference versus equals string comparison.
 */
package app.distance;

public class DistanceDemo {
    public static void main(String[] args){
        int distance = 27;
        String distanceStr = formatDistance(distance);
        System.out.println(" distance = " + distanceStr);


        String ds = "10.027";
        System.out.println(" distance = " + ds);

        // == compares references, and identical literals are interned, so this prints true.
        System.out.println("ss"=="ss");

        System.out.println("ss".equals("ss"));
    }

    public static String formatDistance(int distance) {
        String distStr;

        // Under 1000 the result is whole meters with 米; otherwise it is kilometers as a double,
        // e.g. 1500 gives 1.5公里.
        if (distance < 1000) {
            distStr = distance + "米";
        } else {
            distStr = ((double) distance) / 1000 + "公里";
        }
        return distStr;
    }
}
