// Stand-in for the ad video model's streams: their files and resources.
package unnamed;

final class Streams {
    String firstFile;
    String secondFile;
    String thirdFile;
    Resource firstResource;
    Resource secondResource;
    Resource thirdResource;
    Resource fourthResource;
    Resource fifthResource;
    Resource sixthResource;
}
