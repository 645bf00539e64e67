package cn.com.alrelio.zenmerix.map.listener;



// SKELETON: compile-only placeholder, to be written for real.
public class MyLocationSource {

}
