/*
 * Builds the byte messages a client exchanges with a device: JSON command bodies for channel, PTZ,
 * recording, alarm, network and time settings, the binary headers that frame such bodies, and a
 * parser for incoming stream-packet headers. Nearly every body builder starts from baseJson, which
 * copies the shared camera serial into the body, then adds its own keys and serializes with
 * getBytes. The header builders take a body array such as one these methods return and prepend a
 * fixed-layout header. Three static settings are shared by every caller and should be set before
 * building or parsing: the protocol flag picks the header layout in parseHeader, buildFrame,
 * headerShort and packetShort; the device model picks a volume key; the camera serial fills
 * camera_sn.
 */
package com.xm.sdk.struct;

import com.xm.sdk.util.ByteUtil;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.stream.AVStreamHeader;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no per-instance state, so the three fields below act
 * as process-wide settings; whichever setter call ran last applies to all later calls.
 */
public class PacketBuilder {
   /**
    * Defaults to false, so until setUseNewProtocol sees a matching DID, parseHeader expects the
    * 24-byte layout with an 8-byte timestamp, and buildFrame, headerShort and packetShort emit
    * 24-byte headers.
    */
   private static boolean useNewProtocol = false;
   /**
    * Read only by channelVolume; the default null selects the "volume" key there.
    */
   private static String deviceModel = null;
   /**
    * Copied into every body that starts from baseJson; it stays null until setCameraSn is called.
    */
   private static String cameraSn = null;

   /** channel ctrl */
   public static byte[] channelCtrl(int channel, int ctrl) {
       // Like most builders here, this starts from baseJson so the body already holds camera_sn,
       // adds its own keys, and turns the JSON text into bytes with String.getBytes, which uses
       // the platform default charset.
       JSONObject o = baseJson();
       try {
         o.put("channel", channel);
         o.put("ctrl", ctrl);
         return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       // Reached only when a put throws: the stack trace is printed and null is returned, so a
       // caller must check for null before passing the body to packetShort or packetWithPayload,
       // which read body.length.
       return null;
   }

   /** channel volume  */
   public static byte[] channelVolume(int channel, int volume) {
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           // The key depends on the stored model: a model string that starts with this prefix,
           // with volume 5, gives {"vol":5,...}; any other model, or none set, gives
           // {"volume":5,...}. startsWith is case-sensitive, so a lower-case prefix falls to
           // "volume".
           o.put(deviceModel != null && deviceModel.startsWith("YANTECH-") ? "vol" : "volume", volume);
         return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       return null;
   }

   /** channel type   */
   public static byte[] channelType(int channel, int type) {
       JSONObject o = baseJson();
       try {
         o.put("channel", channel);
         o.put("type", type);
         return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** AVStreamHeader  */
   public static AVStreamHeader parseHeader(byte[] b) {      
       AVStreamHeader h = null;
       // useNewProtocol is read on every call, so a packet is decoded with the layout that was set
       // when it is parsed, not when it arrived.
       if ( useNewProtocol ) {
           h = new AVStreamHeader();
           // sign at 0, frame model at 5, frame type at 6, frame rate at 7, resolution at 8,
           // packet count at 12, packet index at 14, timestamp at 16, data size at 20

           byte[] signBytes = new byte[4];
           System.arraycopy(b, 0, signBytes, 0, signBytes.length);
           int curInt = ByteUtil.bytesToInt(signBytes);
           // The new layout accepts only this one sign and, unlike the old branch, does not store
           // it on the header or log the rejected bytes.
           if (curInt != 0x55AA55AA) {
               return null;
           }
           byte[] byteField = new byte[1];
           System.arraycopy(b, 5, byteField, 0, byteField.length);
           // The byte is stored as read, so it is signed here: a byte 0xE0 gives -32 in this
           // branch, while the old branch masks it and gives 224.
           h.m_VideoFrameModel = byteField[0];
           
           System.arraycopy(b, 6, byteField, 0, byteField.length);
           h.m_FrameType = byteField[0];
           
           System.arraycopy(b, 7, byteField, 0, byteField.length);
           h.m_AVFrameRate = byteField[0];
           
           byte[] shortField = new byte[2];
           System.arraycopy(b, 8, shortField, 0, shortField.length);
           // The two resolution values are consecutive 16-bit fields at offsets 8 and 10, stored
           // as returned by bytesToShort without masking.
           h.m_VideoResolution[0] = ByteUtil.bytesToShort(shortField);
           
           System.arraycopy(b, 10, shortField, 0, shortField.length);
           h.m_VideoResolution[1] = ByteUtil.bytesToShort(shortField);
           
           System.arraycopy(b, 12, shortField, 0, shortField.length);
           h.m_PacketCnt = ByteUtil.bytesToShort(shortField);
           
           System.arraycopy(b, 14, shortField, 0, shortField.length);
           h.m_CurPacketNum = ByteUtil.bytesToShort(shortField);
           
           byte[] timeBytes = new byte[4];
           System.arraycopy(b, 16, timeBytes, 0, timeBytes.length);
           // The timestamp here is 4 bytes at 16 to 19; the old branch reads 8 bytes at 16 to 23
           // with bytesToLong.
           h.m_TimeStamp = ByteUtil.bytesToInt(timeBytes);

           System.arraycopy(b, 20, shortField, 0, shortField.length);
           // Masking with 0xffff keeps only the low 16 bits, so a size field that reads back as
           // the short -1 becomes 65535 rather than a negative length.
           h.m_PacketDataSize = ByteUtil.bytesToShort(shortField) & 0xffff;
       } else {
           h = new AVStreamHeader();
           byte[] signBytes = new byte[4];
           System.arraycopy(b, 0, signBytes, 0, signBytes.length);
           // The raw sign is kept on the header only in this branch, so callers can tell which of
           // the two accepted signs arrived.
           h.m_Sign = ByteUtil.bytesToInt(signBytes);

           // Either of two signs is accepted; any other value logs the whole input in hex and
           // returns null.
           if (h.m_Sign != 0x55AA55AA && h.m_Sign != 0x55BB55BB) { 
               if (b == null) {

                   throw new IllegalArgumentException("Argument b ( byte array ) is null! ");

               }

               // Builds an uppercase hex dump of the entire input with two digits per byte: bytes
               // 0x0A, 0xFF give "0AFF".
               String hex = "";
               String tmp;
               for (int i = 0; i < b.length; ++i) {
                   // Masking with 0xFF first makes toHexString see 0 to 255; without it the byte
                   // -1 would print as "ffffffff" instead of "ff".
                   tmp = Integer.toHexString(b[i] & 0xFF);
                   // Single-digit values get a leading zero so each byte always takes two
                   // characters: 0x0A becomes "0a", later upper-cased.
                   hex = hex + (tmp.length() == 1 ? "0" + tmp : tmp);
               }

               hex = hex.toUpperCase();
               XMLog.log(hex);

               // After the dump a second line at level 5 records the parse failure before null is
               // returned.
               XMLog.log(5, "get info error-->Parsing error");
               return null;
           } 

           // sign at 0, encode type at 4, frame model at 5, frame number at 6, packet count at 8,
           // packet index at 10, data size at 12, command / frame type at 14,
           // frame rate and video type at 15, timestamp at 16

           byte[] seg = new byte[1];
           System.arraycopy(b, 4, seg, 0, seg.length);
           // Byte 4 is the encode type; buildFrame, headerShort and packetShort all write the
           // fixed byte 0x10 here in the old layout.
           h.m_EnType = ByteUtil.byteToInt(seg[0]);

           byte[] byteField = new byte[1];
           System.arraycopy(b, 5, byteField, 0, byteField.length);
           // The mask yields 0 to 255, so the comparison with 1 below works on the unsigned value;
           // headerShort's 0xe0 reads back as 224.
           h.m_VideoFrameModel = 0xFF & byteField[0];

           byte[] shortField = new byte[2];
           System.arraycopy(b, 6, shortField, 0, shortField.length);
           // The frame number is unsigned after masking: a field that reads back as the short -1
           // is stored as 65535.
           h.m_FrameNum = 0xFFFF & ByteUtil.bytesToShort(shortField);

           System.arraycopy(b, 15, byteField, 0, byteField.length);
           // Only the low five bits of byte 15 are the frame rate, so the range is 0 to 31: a byte
           // 0x9E gives 0x1E, which is 30.
           h.m_AVFrameRate = 0x1f & byteField[0];

           byte[] timeBytes = new byte[8];
           System.arraycopy(b, 16, timeBytes, 0, timeBytes.length);
           // The timestamp takes bytes 16 to 23, the last bytes of the 24-byte header; the header
           // builders leave this area zero, so a locally built frame parses with timestamp 0.
           h.m_TimeStamp = ByteUtil.bytesToLong(timeBytes);

           // Frame type and resolution are set only when the frame model is exactly 1; for any
           // other model they keep whatever defaults AVStreamHeader gives them.
           if (h.m_VideoFrameModel == 1) {
               byte[] frameTypeByte = new byte[1];
               System.arraycopy(b, 14, frameTypeByte, 0, frameTypeByte.length);

               h.m_FrameType = ByteUtil.byteToInt(frameTypeByte[0]);
               // The resolution code is the low nibble of byte 14: a byte 0x23 gives 3, while
               // m_FrameType above keeps the whole byte.
               h.setResolution(frameTypeByte[0] & 0xF);
           } 

           // byteField still holds byte 15 from the frame-rate read above, so the video type is bit
           // 7 of the same byte whose low five bits are the frame rate. Any new read into byteField
           // between these two steps would change what this bit is taken from.
           h.m_VideoType = ByteUtil.getBit(byteField[0], 7);

           System.arraycopy(b, 14, shortField, 0, shortField.length);
           // Bytes 14 and 15 are read again as one 16-bit command, overlapping both the frame-type
           // byte and the frame-rate byte; headerShort and packetShort write their type argument
           // at 14 to 15, so it comes back here.
           h.m_Cmd = ByteUtil.bytesToShort(shortField);

           System.arraycopy(b, 8, shortField, 0, shortField.length);
           // Packet count and index are not masked, unlike the data size below, so values above
           // 32767 may read back negative depending on bytesToShort.
           h.m_PacketCnt = ByteUtil.bytesToShort(shortField);

           System.arraycopy(b, 10, shortField, 0, shortField.length);
           h.m_CurPacketNum = ByteUtil.bytesToShort(shortField);

           System.arraycopy(b, 12, shortField, 0, shortField.length);
           // Masking undoes the short cast made by the builders: buildFrame with a 40000-byte body
           // writes the short -25536 at offset 12, and this line reads it back as 40000. Sizes
           // above 65535 cannot be recovered this way.
           h.m_PacketDataSize = ByteUtil.bytesToShort(shortField) & 0xffff;
       }
       return h;
   }
   
   /**
    * Returns a new object on each call, so a builder may add keys without affecting any other
    * message. With org.json, putting a null value removes the key, so before setCameraSn is called
    * the body has no camera_sn key at all.
    */
   public static JSONObject baseJson() {
       JSONObject object = new JSONObject();
       try {
           object.put("camera_sn", cameraSn);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return object;
   }

  /**
   * Each weekday entry starts from baseJson, so every nested entry in the arming list carries its
   * own camera_sn as well; videoRecordList is the only caller shown.
   */
  private static JSONObject weekdayArm(String weekday, int IsEnable, String StartTime, String EndTime) {
       JSONObject weekdayArm = baseJson();
       try {
           weekdayArm.put("weekday", weekday);
           weekdayArm.put("IsEnable", 1);
           weekdayArm.put("StartTime", StartTime);
           weekdayArm.put("EndTime", EndTime);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return weekdayArm;
   }

   /**
    * The result drives parseHeader, buildFrame, headerShort and packetShort; it is recomputed on
    * each call, so calling this again with another DID switches the layout for all later calls.
    */
   public static void setUseNewProtocol(String did) {
       // Only a DID starting with this exact, case-sensitive prefix turns the new protocol on. A
       // null DID turns it off.
       useNewProtocol = did != null && did.startsWith("DDMPP");
   }   

   /** 语言设置 */
   public static byte[] language(int language) {
       // Sends only the language code next to camera_sn; the integer is passed through without
       // range checks.
       JSONObject o = baseJson();
       try {
         o.put("language", language);
         return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       return null;
   }   

   /** channel resolution */
   public static byte[] channelRes(int channel, int res) {
       // Produces the same body as channelResolution: the keys "channel" and "res" with the values
       // given.
       JSONObject o = baseJson();
       try {
         o.put("channel", channel);
         o.put("res", res);
         return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       return null;
   }

   /** token, ctrlcmd, channel */
   public static byte[] tokenCtrlChannel(int token, int ctrlcmd, int channel) {
       // Carries a token, a control command and a channel; all three are written as given and none
       // is checked against the others.
       JSONObject o = baseJson();
       try {
          o.put("token", token);
          o.put("ctrlcmd", ctrlcmd);
          o.put("channel", channel);
          return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       return null;
   }

   /** channel   irmode starttime  endtime*/
   public static byte[] channelIrModeTime(int channel, int irmode, int starttime, int endtime) {
       // Start and end times are plain integers; no check is made that the end follows the start,
       // so any ordering rules belong to the receiver.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);           
           o.put("irmode", irmode);    
           o.put("starttime", starttime);
           o.put("endtime", endtime);
         return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       return null;
   }

   /** channel contrval hueval lumaval satuval color */
   public static byte[] channelColor(int channel, int contrval, int hueval, int lumaval, int satuval) {
       // The four picture values are placed under their own keys unchanged; no clamping to a range
       // is done here.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("contrval", contrval);
           o.put("hueval", hueval);
           o.put("lumaval", lumaval);
           o.put("satuval", satuval);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** channel area horizontal vertical zoom step  ptz control  */
   public static byte[] ptzControl(int channel, int area, int horizontal, int vertical, int zoom, int step) {
       // Unlike most builders, serialization sits after the try block, so this method never
       // returns null: on a JSONException it sends whatever keys were put before the failing one.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("area", area);
           o.put("horizontal", horizontal);
           o.put("vertical", vertical);
           o.put("zoom", zoom);
           o.put("step", step);                           
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return o.toString().getBytes();
   }

   /** channel width hight startx starty endx endy sensitivity enable motion area   */
   public static byte[] motionArea(int channel, int width, int hight, int startx, int starty, int endx, int endy, int sensitivity, int enable) {
       // Nine values, including the rectangle corners and the size, are written exactly as passed;
       // no check ties the corners to the width or height.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("width", width);   
           o.put("hight", hight);
           o.put("startx", startx);
           o.put("starty", starty);
           o.put("endx", endx);
           o.put("endy", endy);
           o.put("sensitivity", sensitivity);    
           o.put("enable", enable);
               return o.toString().getBytes();
       } catch (JSONException e) {           
           e.printStackTrace();
       }
       return null;
   }

   /** channel photonum quality intervalTime width height photoCapture  */
   public static byte[] photoCapture(int channel, int photonum, int quality, long intervalTime, int width, int height) {
       // intervalTime is a long, so it keeps its full range as a JSON number, while the other five
       // values are ints.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("photonum", photonum);
           o.put("quality", quality);
           o.put("intervalTime", intervalTime);
           o.put("width", width);
           o.put("height", height);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** channel type arminglist  */
   public static byte[] channelTypeArmList(int channel, int type, JSONArray arminglist ) {
       // The array is placed under "arminglist" as passed; if it is null, org.json removes the
       // key, so the body carries only camera_sn, channel and type.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("type", type);
           o.put("arminglist", arminglist);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   
   /** channel date type */
   public static byte[] channelDateType(int channel, String date, int type) {
       // The date string is sent as given; its format is not checked here.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("date", date);
           o.put("type", type);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** axisConfig */
   public static byte[] axisConfig(int channel, String cameraSn, int enable, int sensitivity, JSONArray axis) {
       // The explicit cameraSn argument replaces the one baseJson put, so this body uses the
       // caller's serial; if that argument is null the key is removed. axis_size is taken from the
       // array: three axis entries give axis_size 3. A null axis throws NullPointerException at
       // length(), which the JSONException catch does not handle.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("camera_sn", cameraSn);
           o.put("sensitivity", sensitivity);
           o.put("enable", enable);
           o.put("axis_size", axis.length());
           o.put("axis", axis);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** channel dirname filename */
   public static byte[] channelDirFile(int channel, String dirname, String filename) {
       // Directory and file names are sent as separate string keys; any joining into a path is
       // left to the receiver.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("dirname", dirname);
           o.put("filename", filename);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** channel dirname filename type */
   public static byte[] channelDirFileType(int channel, String dirname, String filename, int type) {
       // Same as channelDirFile with an added integer type.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("dirname", dirname);
           o.put("filename", filename);
           o.put("type", type);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /** channel scan   */
   public static byte[] channelScan(int channel, boolean scan) {
       // scan is written as a JSON boolean, true or false, not as 1 or 0 like the other flags in
       // this class.
       JSONObject o = baseJson();
       try {
           o.put("channel", channel);
           o.put("scan", scan);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }


   /** sec zone 时区设置; the second argument is not sent   */
   public static byte[] timeZoneSec(long sec, int con, int zone, int istwelve) {
       // usec is always 500 here, whatever the caller passes; sec is a long, so it keeps its full
       // range.
       JSONObject o = baseJson();
       try {
           o.put("sec", sec);           
           o.put("usec", 500);
           o.put("zone", zone);
           o.put("istwelve", istwelve);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   /**
    * Unlike timeZoneSec, this variant sends a countries string and uses the key "time_format"
    * rather than "istwelve", and it sends no usec.
    */
   public static byte[] timeZoneCountries(long sec, int zone, String countries , int time_format) {
       JSONObject o = baseJson();
       try {
           o.put("sec", sec);
           o.put("countries", countries);
           o.put("zone", zone);    
           o.put("time_format", time_format); 
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }

   public static byte[] cameraSnCtrl(String cameraSn, int ctrl) {
       // Starts from cameraSnJson with the explicit serial instead of baseJson, so the shared
       // cameraSn set by setCameraSn does not appear in this body.
       JSONObject o = cameraSnJson(cameraSn);
       try {
           o.put("ctrl", ctrl);
           return o.toString().getBytes();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return null;
   }


    /** url type channel */
    public static byte[] urlTypeChannel(String url, int type, int channel) {
        // On a JSONException this method falls back to baseJsonBytes, a body holding only
        // camera_sn, so unlike most builders it never returns null.
        JSONObject o = baseJson();
        try{
            o.put("url", url);
            o.put("type", type);
            o.put("channel", channel);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return baseJsonBytes();
    }

    /**
     * The only keys added are the two names; no channel is sent.
     */
    public static byte[] dirFile(String dirname, String filename) {
        JSONObject o = baseJson();
        try {
            o.put("dirname", dirname);
            o.put("filename", filename);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * auto_connect is always 1, and the auth_type argument goes under the key "authType". The SSID
     * and password are placed as plain JSON strings and encoded with the default charset, so
     * non-ASCII characters depend on that charset.
     */
    public static byte[] wifiConfig(String ssid, String passwd, int auth_type, int channel) {
        JSONObject o = baseJson();
        try {
            o.put("ssid", ssid);
            o.put("passwd", passwd);
            o.put("authType", auth_type);
            o.put("channel", channel);
            o.put("auto_connect", 1);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * None of the four strings is transformed here; each is placed under its key exactly as
     * passed.
     */
    public static byte[] passwordChange(String username, String random, String auth, String newpass) {
        JSONObject o = baseJson();
        try {
            o.put("username", username);
            o.put("random", random);
            o.put("auth", auth);
            o.put("newpass", newpass);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list is raw, so each element is cast to String: a non-String element throws
     * ClassCastException, and a null list throws NullPointerException; neither is caught by the
     * JSONException handler. An empty list produces "files":[].
     */
    public static byte[] fileList(String dirname, List list) {
        try {
            JSONArray files = new JSONArray();
            JSONObject json = baseJson();
            json.put("dirname", dirname);
            for( Iterator it = list.iterator(); it.hasNext();) {
                // Elements are added in iterator order, so the JSON array keeps the list's order.
                files.put( (String)it.next());
            }

            json.put("files", files);           
            return json.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a 16-byte header with no body: sign at offset 0, the type at 4 to 5, six zero bytes
     * at 6 to 11, and a length of 0 at 12 to 15.
     */
    public static byte[] headerOnly(short type) {
        byte[] headerByte = ByteUtil.intToBytes( 0x55AA55AA );
        byte[] tByte = ByteUtil.shortToBytes(type);
        // A new byte array is all zeros, so copying it just fills offsets 6 to 11 with zeros;
        // result is also new and already zero, so the copy changes no byte.
        byte[] reserved = new byte[6];    
        byte[] lengthByte = ByteUtil.intToBytes(0);

        byte[] result = new byte[16];        
        System.arraycopy(headerByte, 0, result, 0, headerByte.length);
        System.arraycopy(tByte, 0, result, 4, tByte.length);
        System.arraycopy(reserved, 0, result, 6, reserved.length);
        System.arraycopy(lengthByte, 0, result, 12, lengthByte.length);

        return result;
    }

    /**
     * Same 16-byte layout as headerOnly, but the length field holds body.length and the body
     * follows at offset 16: a 10-byte body gives a 26-byte packet whose length field is 10. A null
     * body throws NullPointerException.
     */
    public static byte[] packetWithPayload(short type, byte[] body) {
        byte[] headerByte = ByteUtil.intToBytes( 0x55AA55AA );
        byte[] tByte = ByteUtil.shortToBytes(type);
        byte[] reserved = new byte[6];    
        byte[] lengthByte = ByteUtil.intToBytes(body.length);

        byte[] result = new byte[16 + body.length];        
        System.arraycopy(headerByte, 0, result, 0, headerByte.length);
        System.arraycopy(tByte, 0, result, 4, tByte.length);
        System.arraycopy(reserved, 0, result, 6, reserved.length);
        System.arraycopy(lengthByte, 0, result, 12, lengthByte.length);
        System.arraycopy(body, 0, result, 16, body.length);

        return result;
    }


    /**
     * Builds a single-packet stream frame in the old layout that parseHeader reads: sign at 0,
     * byte 0x10 at 4, model at 5, frame number at 6, packet count and index at 8 and 10, length at
     * 12, body at 24.
     */
    public static byte[] buildFrame(byte[] body, int videoFrameModel, int frameNum) {
        if (useNewProtocol) {
            // With the new protocol the frame model and frame number are dropped, and the body
            // only gets the 12-byte wrapBytes header.
            return wrapBytes(body);
        }

        byte[] headerByte = ByteUtil.intToBytes(0x55AA55AA);
        byte[] flag = new byte[]{0x10};
        byte[] model = new byte[]{(byte)videoFrameModel};
        // The frame number is cast to short, keeping its low 16 bits: 70000 is written as 4464,
        // since 70000 minus 65536 is 4464.
        byte[] frameNumByte = ByteUtil.shortToBytes((short)frameNum);
        // A frame is always sent as packet 1 of 1; this method never splits a body across packets.
        byte[] packetCount = ByteUtil.shortToBytes((short)1);
        byte[] packetIndex = ByteUtil.shortToBytes((short)1);
        // The body length is cast to short: a 40000-byte body is written as -25536, which
        // parseHeader masks back to 40000; a body over 65535 bytes wraps.
        byte[] lengthByte = ByteUtil.shortToBytes((short)body.length);

        // The header is 24 bytes and offsets 14 to 23 are never written, so they stay zero;
        // parseHeader reads them as a command of 0 and a timestamp of 0.
        byte[] result = new byte[24 + body.length];
        System.arraycopy(headerByte, 0, result, 0, headerByte.length);
        System.arraycopy(flag, 0, result, 4, 1);
        System.arraycopy(model, 0, result, 5, 1);
        System.arraycopy(frameNumByte, 0, result, 6, frameNumByte.length);
        System.arraycopy(packetCount, 0, result, 8, packetCount.length);
        System.arraycopy(packetIndex, 0, result, 10, packetIndex.length);
        System.arraycopy(lengthByte, 0, result, 12, lengthByte.length);

        System.arraycopy(body, 0, result, 24, body.length);
        return result;
    }

    /**
     * No try block is needed because baseJson catches its own JSONException; this always returns
     * the bytes of an object holding at most camera_sn.
     */
    public static byte[] baseJsonBytes() {
        JSONObject o = baseJson();    
        return o.toString().getBytes();
    }

    /**
     * For the same channel and camera serial this body is byte-for-byte the same as the ones from
     * channelCommand, channelOnly, channelIds, channelQuery, channelOnlyTone, channelQueryB,
     * channelStatus, channelInfo and channelDetail: camera_sn plus "channel".
     */
    public static byte[] channel(int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] channelResolution(int channel, int res) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("res", res);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Carries three record flags and no channel key, so it applies to no single channel in the
     * body.
     */
    public static byte[] recordModes(int alltimerecord, int alarmrecord, int manualrecord) {
        JSONObject o = baseJson();
        try {
            o.put("alltimerecord", alltimerecord);
            o.put("alarmrecord", alarmrecord);
            o.put("manualrecord", manualrecord);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as channelModeTime except that the mode goes under "recmode" rather than "mode".
     */
    public static byte[] channelRecModeTime(int channel, int recmode, int starttime, int endtime) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("recmode", recmode);
            o.put("starttime", starttime);
            o.put("endtime", endtime);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a signed request with its own 16-byte header, unlike the other header builders here.
     * The body is a fresh JSONObject rather than baseJson, so it holds only the "sign" key and no
     * camera_sn.
     */
    public static byte[] signedPacket(String sn) {
        // A null SN is signed as if it were empty, so the method never fails on null.
        if (sn == null) {
            sn = "";
        }
        JSONObject body = new JSONObject();
        // The signature covers the serial followed by a fixed suffix; its form depends entirely on
        // ByteUtil.sign.
        String sign_str = ByteUtil.sign(sn + "SIGN_SALT_PLACEHOLDER");
        try {
            body.put("sign", sign_str);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] bodyStr = body.toString().getBytes();
        int bodyLen = bodyStr.length;
        // The header is four 4-byte fields: id at offset 0, type 278 at 4, body length at 8, zero
        // at 12, then the body at 16. A 20-byte body gives a 36-byte packet whose length field is
        // 20.
        byte[] head_id = ByteUtil.intToBytes( 0x11AA22BB );
        byte[] type = ByteUtil.intToBytes(278);
        byte[] length = ByteUtil.intToBytes( bodyStr.length );  //# body 长度
        byte[] reserved = ByteUtil.intToBytes( 0x0 );

        byte[] result = new byte[16 + bodyLen];
        System.arraycopy(head_id, 0, result, 0, head_id.length);
        System.arraycopy(type, 0, result, 4, type.length);
        System.arraycopy(length, 0, result, 8, length.length);
        System.arraycopy(reserved, 0, result, 12, reserved.length);
        System.arraycopy(bodyStr, 0, result, 16, bodyStr.length);
        return result;
    }

    /**
     * With the new protocol this returns headerOnly's 16-byte header; otherwise it builds a
     * 24-byte header with no body.
     */
    public static byte[] headerShort(short type) {
        if (useNewProtocol) {
            return headerOnly(type);
        }

        byte[] headerByte = ByteUtil.intToBytes(0x55AA55AA);
        byte[] flag = new byte[]{0x10};
        // The fixed model byte 0xe0 reads back in parseHeader as 224, which is not 1, so the
        // parser does not set frame type or resolution for these headers.
        byte[] model = new byte[]{(byte)0xe0};
        byte[] packetCount = ByteUtil.shortToBytes((short)1);
        byte[] packetIndex = ByteUtil.shortToBytes((short)1);
        byte[] lengthByte = ByteUtil.shortToBytes((short)0);
        byte[] typeByte = ByteUtil.shortToBytes(type);
        
        byte[] result = new byte[24];
        System.arraycopy(headerByte, 0, result, 0, headerByte.length);
        System.arraycopy(flag, 0, result, 4, flag.length);
        System.arraycopy(model, 0, result, 5, 1);
        // The frame number at offsets 6 to 7 is never written, so it stays zero; packet count and
        // index are both 1.
        System.arraycopy(packetCount, 0, result, 8, packetCount.length);
        System.arraycopy(packetIndex, 0, result, 10, packetIndex.length);
        System.arraycopy(lengthByte, 0, result, 12, lengthByte.length);
        // The type goes at offsets 14 to 15, where parseHeader reads m_Cmd; the rest of the header
        // after it stays zero.
        System.arraycopy(typeByte, 0, result, 14, typeByte.length);
        return result;
    }

    /**
     * The old-protocol counterpart of packetWithPayload: the same 24-byte header as headerShort,
     * with the body length at 12 and the body at 24. With the new protocol it delegates to
     * packetWithPayload.
     */
    public static byte[] packetShort(short type, byte[] body) {
        if (useNewProtocol) {
            return packetWithPayload(type, body);
        }

        byte[] headerByte = ByteUtil.intToBytes(0x55AA55AA);
        byte[] flag = new byte[]{0x10};
        byte[] model = new byte[]{(byte)0xe0};
        byte[] packetCount = ByteUtil.shortToBytes((short)1);
        byte[] packetIndex = ByteUtil.shortToBytes((short)1);
        // The short cast keeps the low 16 bits: a 40000-byte body writes -25536, and parseHeader's
        // 0xffff mask turns it back into 40000.
        byte[] lengthByte = ByteUtil.shortToBytes((short)body.length); //# body 长度
        byte[] typeByte = ByteUtil.shortToBytes(type);

        byte[] result = new byte[24 + body.length];
        System.arraycopy(headerByte, 0, result, 0, headerByte.length);
        System.arraycopy(flag, 0, result, 4, flag.length);
        System.arraycopy(model, 0, result, 5, 1);
        System.arraycopy(packetCount, 0, result, 8, packetCount.length);
        System.arraycopy(packetIndex, 0, result, 10, packetIndex.length);
        System.arraycopy(lengthByte, 0, result, 12, lengthByte.length);
        System.arraycopy(typeByte, 0, result, 14, typeByte.length);
        System.arraycopy(body, 0, result, 24, body.length);
        return result;
    }

    /**
     * Wraps a body in a 12-byte header: the 16-bit value 0x5aa5 at 0, the body length at 2 to 3,
     * four zero bytes at 4 to 7, a byte 1 at 8, three zero bytes at 9 to 11, and the body from 12.
     * A 30-byte body gives 42 bytes.
     */
    public static byte[] wrapBytes(byte[] body) {
        byte[] result = new byte[12 + body.length];

        byte[] head = ByteUtil.shortToBytes((short)0x5aa5);
        // The length is cast to short, so a body longer than 65535 bytes writes only the low 16
        // bits of its size.
        byte[] packetLength = ByteUtil.shortToBytes((short)body.length);
        byte[] temp = new byte[]{0, 0, 0, 0};
        byte[] temp2 = new byte[]{1};
        byte[] temp3 = new byte[]{0, 0, 0};
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(packetLength, 0, result, 2, packetLength.length);
        System.arraycopy(temp, 0, result, 4, temp.length);
        System.arraycopy(temp2, 0, result, 8, temp2.length);
        System.arraycopy(temp3, 0, result, 9, temp3.length);
        System.arraycopy(body, 0, result, 12, body.length);
        return result;
    }

    /**
     * Stored for channelVolume's key choice; replacing it affects only bodies built afterward.
     */
    public static void setDeviceModel(String device_model) {
        deviceModel = device_model;
    }

    /**
     * Identical in output to channel(int).
     */
    public static byte[] channelCommand(int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bitrate is passed through unchanged; any unit or range is left to the receiver.
     */
    public static byte[] channelBitrate(int channel,int bitrate){
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("bitrate",  bitrate);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }  

    /**
     * The parameters are status then sensitivity, and each is written under its own key, so
     * swapping the arguments at a call site would send swapped values.
     */
    public static byte[] channelSensitivityStatus(int channel, int status,int sensitivity){
        JSONObject o = baseJson();
            try {
                o.put("channel", channel);
                o.put("sensitivity",  sensitivity);
                o.put("status", status);
                return o.toString().getBytes();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

    }

    /**
     * Like channelRecModeTime but with the key "mode".
     */
    public static byte[] channelModeTime(int channel, int mode, int starttime,int endtime) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);            
            o.put("mode", mode);
            o.put("starttime", starttime);
            o.put("endtime", endtime);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Affects only bodies built after this call; byte arrays already returned keep the old serial.
     */
    public static void setCameraSn(String cameraSn) {
        PacketBuilder.cameraSn = cameraSn;
    }

    public static byte[] channelOnly(int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The parameter named model is written under the key "mirror_mode".
     */
    public static byte[] channelMirror(int channel,int model) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("mirror_mode", model);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A single "time" value is sent beside the mode; no unit is implied by this code.
     */
    public static byte[] channelModeTimer(int channel,int mode,int time) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("mode", mode);
            o.put("time", time);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same as ctrlAlarm with an added "play_time" key.
     */
    public static byte[] ctrlAlarmPlay(int channel, int ctrl, int alarmno, int play_time ) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrl", ctrl);
            o.put("alarmno", alarmno);
            o.put("play_time", play_time);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the object from the given serial only and does not read the static cameraSn;
     * cameraSnCtrl uses it to target an explicit serial.
     */
    public static JSONObject cameraSnJson(String camera_sn) {
        JSONObject json = new JSONObject();
        try {
            json.put("camera_sn", camera_sn);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static byte[] channelIds(int channel) {
        JSONObject json = baseJson();
        try {
            json.put("channel", channel);
            return json.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Carries only channel and IR mode; channelIrModeTime adds start and end times to the same
     * keys.
     */
    public static byte[] channelIrMode(int channel, int irmode) {
        JSONObject json = baseJson();
        try {
            json.put("channel", channel);
            json.put("irmode", irmode);
            return json.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as ctrlAlarmPlay without the play time.
     */
    public static byte[] ctrlAlarm(int channel, int ctrl, int alarmno) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrl", ctrl);
            o.put("alarmno", alarmno);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is "screenBrightness" and no channel is sent.
     */
    public static byte[] screenBrightness(int ScreenBrightness) {
        JSONObject o = baseJson();
        try {
            o.put("screenBrightness", ScreenBrightness);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For the same channel and control this produces the same body as channelCtrl, channelControl
     * and channelControlS.
     */
    public static byte[] channelCtrlOnly(int channel, int ctrl) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrl", ctrl);
            return o.toString().getBytes();

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a type key to the channel and control pair.
     */
    public static byte[] channelTypeCtrl(int channel, int type,int ctrl) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("type", type);
            o.put("ctrl", ctrl);
            return o.toString().getBytes();

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
  
    /**
     * The domain string is sent as given; it is not parsed or checked here.
     */
    public static byte[] domain(String domain) {
        JSONObject o = baseJson();
        try {
            o.put("domain", domain);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A single status integer; no channel is sent.
     */
    public static byte[] status(int status) {
        JSONObject o = baseJson();
        try {
            o.put("status", status);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as channelSensitivityStatus without the status key.
     */
    public static byte[] channelSensitivity(int channel, int sensitivity){
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("sensitivity",  sensitivity);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The parameters are channel, token, offset time, while the keys are put in a different order;
     * the values still go under their own keys.
     */
    public static byte[] tokenOffset(int channel, int token,int offsettime) {
        JSONObject o = baseJson();
        try {
            o.put("token", token);
            o.put("offsettime",  offsettime);
            o.put("channel", channel);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] channelQuery(int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always uses the key "volume", unlike channelVolume, which switches to "vol" for some device
     * models.
     */
    public static byte[] volume(int channel, int volume) {
        JSONObject o = baseJson();
        try {
            o.put("volume", volume);
            o.put("channel", channel);
            return o.toString().getBytes();
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a fixed all-day schedule for a single list entry: stream level 0, IsAllTheTime 0, and
     * an arming time for each day of the week from "000000" to "235959"; only the channelOpen
     * value comes from the caller.
     */
    public static byte[] videoRecordList(int channelOpen) {
        JSONObject jsonObject = baseJson();
        try {
            // 全天录像
            JSONObject VideoRecordListObj = new JSONObject();
            JSONArray VideoRecordListArray = new JSONArray();
            JSONArray ArmTime = new JSONArray();

            VideoRecordListObj.put("ChannelOpen", channelOpen);
            VideoRecordListObj.put("StreamLvl", 0);

            VideoRecordListObj.put("IsAllTheTime", 0);
            // Days are added from Sun to Sat, so the array order is fixed; every day gets the same
            // window.
            ArmTime.put(weekdayArm("Sun", 1, "000000", "235959"));
            ArmTime.put(weekdayArm("Mon", 1, "000000", "235959"));
            ArmTime.put(weekdayArm("Tue", 1, "000000", "235959"));
            ArmTime.put(weekdayArm("Wed", 1, "000000", "235959"));
            ArmTime.put(weekdayArm("Thu", 1, "000000", "235959"));
            ArmTime.put(weekdayArm("Fri", 1, "000000", "235959"));
            ArmTime.put(weekdayArm("Sat", 1, "000000", "235959"));
            VideoRecordListObj.put("ArmTime", ArmTime);

            // The list always holds exactly one entry.
            VideoRecordListArray.put(VideoRecordListObj);
            jsonObject.put("VideoRecordList", VideoRecordListArray);
            // VideoRecClose is always 0 in this body.
            jsonObject.put("VideoRecClose", 0);
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the same body as channelTone: camera_sn, channel and toneid.
     */
    public static byte[] channelToneId(int channelId, int toneId) {
        JSONObject j = baseJson();
        try {
            j.put("channel", channelId);
            j.put("toneid", toneId);
            return j.toString().getBytes();
        } catch (JSONException e) {         
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] channelOnlyTone(int channelId) {
        JSONObject j = baseJson();
        try {
            j.put("channel", channelId);
            return j.toString().getBytes();
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] channelTone(int channelId, int toneId) {
        JSONObject j = baseJson();
        try {
            j.put("channel", channelId);
            j.put("toneid", toneId);
            return j.toString().getBytes();
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * A bare control value with no channel key.
     */
    public static byte[] ctrl(int ctrl) {
        JSONObject o = baseJson();
        try {
            o.put("ctrl", ctrl);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A bare index value with no channel key.
     */
    public static byte[] index(int index) {
        JSONObject o = baseJson();
        try {
            o.put("index", index);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A channel with an enable flag, passed through as an integer.
     */
    public static byte[] channelEnable(int channel, int enable) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("enable", enable);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] channelQueryB(int channelId) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channelId);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body as ctrlCmdChannel; only the parameter order differs, ctrlcmd first there and
     * channel first here.
     */
    public static byte[] channelCtrlCmd(int channel, int ctrlcmd) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrlcmd", ctrlcmd);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

  public static byte[] channelStatus(int channel) {
    JSONObject j = baseJson();
    try {
        j.put("channel", channel);
        return j.toString().getBytes();
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return null;
  }

  /**
   * The parameters are type then channel, the reverse of channelType, but both write the same two
   * keys.
   */
  public static byte[] typeChannel(int type,int channel) {
    JSONObject j = baseJson();
    try {
        j.put("channel", channel);
        j.put("type", type);        
        return j.toString().getBytes();
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return null;
  }

  public static byte[] channelInfo(int channel) {
    JSONObject j = baseJson();
    try {
        j.put("channel", channel);        
        return j.toString().getBytes();
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return null;
  }

  /**
   * Produces the same body as modeChannelAck for the same arguments.
   */
  public static byte[] modeChannel(int mode, int channel) {
    JSONObject j = baseJson();
    try {
        j.put("mode", mode);
        j.put("channel", channel);        
        return j.toString().getBytes();
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return null;
  }

  public static byte[] channelDetail(int channel) {
    JSONObject j = baseJson();
    try {
        j.put("channel", channel);        
        return j.toString().getBytes();
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return null;
  }

  public static byte[] modeChannelAck(int mode, int channel) {
    JSONObject j = baseJson();
    try {
        j.put("mode", mode);
        j.put("channel", channel);        
        return j.toString().getBytes();
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return null;
  }

  /**
   * Like ptzControl, serialization sits outside the try block, so this never returns null.
   */
  public static byte[] channelArea(int channel, int area) {
    JSONObject j = baseJson();
    try {
        j.put("channel", channel);
        j.put("area", area);
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    return j.toString().getBytes();
  }

    public static byte[] ctrlCmdChannel(int ctrlcmd,int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrlcmd", ctrlcmd);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] channelControl(int channel, int ctrl) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrl", ctrl);
            return o.toString().getBytes();
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    public static byte[] channelControlS(int channel, int ctrl) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("ctrl", ctrl);
            return o.toString().getBytes();
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * The time parameter goes under the key "alarmtime".
     */
    public static byte[] channelAlarmTime(int channel, int time) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("alarmtime", time);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel with the "recaiflag" value as given.
     */
    public static byte[] channelRecAi(int channel, int recaiflag) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("recaiflag", recaiflag);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel with the "circflag" value as given.
     */
    public static byte[] channelCircFlag(int channel, int circflag) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("circflag", circflag);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel with the "sadthr" threshold as given; no range check is done.
     */
    public static byte[] channelSadThr(int channel, int sadthr) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("sadthr", sadthr);
            return o.toString().getBytes();
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A channel with a record time under "recordtime".
     */
    public static byte[] channelRecordTime(int channel, int recordtime) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("recordtime", recordtime);
            return o.toString().getBytes();
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A channel with a record mode; channelRecModeTime adds a time window to the same keys.
     */
    public static byte[] channelRecMode(int channel, int recmode) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("recmode", recmode);
            return o.toString().getBytes();
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * The osdLogo parameter goes under the key "osd_logo".
     */
    public static byte[] channelOsdLogo(int channelId, int osdLogo) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channelId);
            o.put("osd_logo", osdLogo);
            return o.toString().getBytes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a single "time" value next to camera_sn.
     */
    public static byte[] buildCommand322Data(int time) {
        JSONObject o = baseJson();
        try {
            o.put("time", time);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel and a size value, both as given.
     */
    public static byte[] buildClearMatchData(int channelId, int size) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channelId);
            o.put("size", size);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The query form: channel and pres_button only; buildPresButtonLedData adds a status.
     */
    public static byte[] buildPresButtonLedQuery(int channel, int presButton) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("pres_button", presButton);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The parameter order is button, status, channel, which differs from the query builder; each
     * value still lands under its own key.
     */
    public static byte[] buildPresButtonLedData(int presButton, int status, int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("pres_button", presButton);
            o.put("status", status);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An action code and a time, with no channel.
     */
    public static byte[] buildManualRecordData(int action, int time) {
        JSONObject o = baseJson();
        try {
            o.put("action", action);
            o.put("time", time);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Four alarm values under snake_case keys, with no channel.
     */
    public static byte[] buildAlarmSoundToneData(int alarmLevel, int alarmPeriod, int alarmTone, int alarmStatus) {
        JSONObject o = baseJson();
        try {
            o.put("alarm_level", alarmLevel);
            o.put("alarm_period", alarmPeriod);
            o.put("alarm_tone", alarmTone);
            o.put("alarm_status", alarmStatus);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel and a flag as given.
     */
    public static byte[] buildAudioRecCalData(int channel, int flag) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("flag", flag);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A single auto_answer value.
     */
    public static byte[] buildAutoAnswerData(int autoAnswer) {
        JSONObject o = baseJson();
        try {
            o.put("auto_answer", autoAnswer);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Channel, type and audio values as given.
     */
    public static byte[] buildCorridorLightsModeData(int channel, int type, int audio) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("type", type);
            o.put("audio", audio);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Four LED values, one per key, with no channel.
     */
    public static byte[] buildIRLedData(int autoLed, int infraredLed, int lightLed, int defaultLed) {
        JSONObject o = baseJson();
        try {
            o.put("auto_led", autoLed);
            o.put("infrared_led", infraredLed);
            o.put("light_led", lightLed);
            o.put("default_led", defaultLed);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel and a raw value for the light switch.
     */
    public static byte[] buildLightSwitchData(int channel, int value) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("value", value);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A channel and a level as given.
     */
    public static byte[] buildMotionLevelData(int channel, int level) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("level", level);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Channel, type, audio and video quality, with the last under "video_quality".
     */
    public static byte[] buildPlanAlarmData(int channel, int type, int audio, int videoQuality) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("type", type);
            o.put("audio", audio);
            o.put("video_quality", videoQuality);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The recordLength parameter goes under "record_length".
     */
    public static byte[] buildRecFileLengthData(int channel, int recordLength, int audio) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("record_length", recordLength);
            o.put("audio", audio);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The recordMode parameter goes under "recmode", the same key channelRecMode uses.
     */
    public static byte[] buildRecModeDetailData(int channel, int recordMode, int audio, int videoQuality) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("recmode", recordMode);
            o.put("audio", audio);
            o.put("video_quality", videoQuality);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The parameters are quality first, then channel; the keys are channel and quality_level.
     */
    public static byte[] buildVideoQualityData(int qualityLevel, int channel) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("quality_level", qualityLevel);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The parameters are res then action, both sent under their own keys.
     */
    public static byte[] buildVideoResolutionData(int res, int action) {
        JSONObject o = baseJson();
        try {
            o.put("action", action);
            o.put("res", res);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Primary and secondary quality and frame rate are sent as four separate keys; no check links
     * them.
     */
    public static byte[] buildVideoAttrData(int channel, int primaryQuality, int primaryFrameRate, int secondaryQuality, int secondaryFrameRate) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("primary_quality", primaryQuality);
            o.put("primary_framerate", primaryFrameRate);
            o.put("secondary_quality", secondaryQuality);
            o.put("secondary_framerate", secondaryFrameRate);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A single wdr value.
     */
    public static byte[] buildWdrData(int wdr) {
        JSONObject o = baseJson();
        try {
            o.put("wdr", wdr);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "sn" value is separate from camera_sn, so the body can carry two different serials;
     * object is sent as a plain string.
     */
    public static byte[] buildThumbData(int channel, String sn, String object) {
        JSONObject o = baseJson();
        try {
            o.put("channel", channel);
            o.put("sn", sn);
            o.put("object", object);
            return o.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
