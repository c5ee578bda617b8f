/*
 * Routes device command results, each identified by an integer command type, to the matching
 * callback on the one StreamListener given at construction. The public dispatch method is the
 * entry point. For device identifiers with any of three prefixes it first checks a smaller
 * alternate table, where some numbers mean different operations. Otherwise, or when that table has
 * no case, it falls back to the shared dispatchCommand table. On both paths, command 1 first
 * copies the top-level "devtype" integer into the static DeviceInfo2.deviceType and then calls
 * onStartConnect, so that value is shared process-wide rather than held per dispatcher. pushCmdRet
 * skips both tables and forwards the raw command number, and numbers with no case produce no
 * callback at all.
 */
package com.xm.sdk.dispatch;

import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.struct.DeviceInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches commands to the appropriate callback listener methods based on command type.
 */
public final class CallbackDispatcher {
    /**
     * Every mapped command calls a method on this listener with no null check, so a null passed to
     * the constructor surfaces as a NullPointerException on the first dispatch that hits a mapped
     * case, not at construction.
     */
    private StreamListener listener;

    /**
     * Constructor for CallbackDispatcher.
     * @param streamListener The listener that will receive callback events
     */
    public CallbackDispatcher(StreamListener streamListener) {
        // Stored as given and never replaced, so all callbacks for the lifetime of this dispatcher
        // go to this single listener.
        listener = streamListener;
    }

    // Dispatch method for commands with numeric command types
    private void dispatchCommand(int commandType, JSONObject object) {
        // Nothing follows this switch, so break and return have the same effect in every case.
        // Each case calls one callback, except 360, which calls two. Several numbers share a
        // callback: 20 and 21, 27 and 28, and 1002 and 1004.
        switch (commandType) {
            case 1:
                try {
                    // Same devtype capture as the prefixed path, but this catch takes any
                    // Exception. A missing or non-integer top-level "devtype" leaves
                    // DeviceInfo2.deviceType unchanged.
                    if (object != null && object.toString().contains("devtype")) {
                        // The contains test scans the whole serialized JSON text, so "devtype"
                        // appearing as a nested key or inside a string value also reaches this
                        // getInt on the top-level key.
                        DeviceInfo2.deviceType = object.getInt("devtype");
                    }
                } catch (Exception e) {
                    // A failure is only printed, so execution still reaches onStartConnect with
                    // the same object, and deviceType keeps whatever value an earlier command 1
                    // left in it.
                    e.printStackTrace();
                }
                // Runs after the devtype write, so a listener that reads DeviceInfo2.deviceType
                // inside onStartConnect sees the value from this same object when it could be
                // parsed.
                listener.onStartConnect(object);
                return;
            case 2:
                listener.onStartVideoStreamProcResult(object);
                break;
            case 3:
                listener.onStopVideoStreamProcResult(object);
                break;
            case 4:
                listener.onOpenCameraMicProcResult(object);
                break;
            case 5:
                listener.onCloseCameraMicProcResult(object);
                break;
            case 6:
                listener.onOpenCameraSpeakerProcResult(object);
                break;
            case 7:
                listener.onCloseCameraSpeakerProcResult(object);
                break;
            case 8:
                listener.onStartAudioStreamProcResult(object);
                break;
            case 9:
                listener.onStopAudioStreamProcResult(object);
                break;
            case 10:
                listener.onStartTalkbackProcResult(object);
                break;
            case 11:
                listener.onStopTalkbackProcResult(object);
                break;
            case 12:
                listener.onxMP2P_CMD_SET_OPT_CHANNEL(object);
                break;
            case 13:
                listener.onSetVideoResolutionProcResult(object);
                break;
            case 14:
                listener.onGetWiFiListInfoProcResult(object);
                break;
            case 16:
                listener.onSetDeviceSceneModeProcResult(object);
                break;
            case 17:
                listener.onSetCameraSwitchProcResult(object);
                break;
            case 20:
            // Both 20 and 21 fall through to the same alarm-volume callback, so the listener
            // cannot tell from the call which number arrived unless the object itself says so.
            case 21:
                listener.onSetCameraAlarmVolumeProcResult(object);
                break;
            case 23:
                listener.onOptionSDCardProcResult(object);
                break;
            case 25:
                listener.onSetCameraWorkModeProcResult(object);
                break;
            case 26:
                listener.onAddCameraProcResult(object);
                break;
            case 27:
            // 27 and 28 share the spotlight callback in the same way as 20 and 21 above.
            case 28:
                listener.onSetSpotlightProcResult(object);
                break;
            case 29:
                listener.onMqttCtrlProResult(object);
                break;
            case 41:
                listener.onSyncDeviceInfoProcResult(object);
                break;
            case 43:
                listener.onSetCameraScreenBrightnessProcResult(object);
                break;
            case 100:
                listener.onGetDeviceInformationProcResult(object);
                break;
            case 101:
                listener.onGetCameraBatteryProcResult(object);
                break;
            case 102:
                listener.onGetSDCardInformationProcResult(object);
                break;
            case 103:
                listener.onGetCameraInfoProcResult(object);
                break;
            case 104:
                listener.onGetRecordFileCfgLenProcResult(object);
                break;
            case 105:
                listener.onGetMotionDetectParamProcResult(object);
                break;
            case 106:
                listener.onGetMotionDetectStatusProcResult(object);
                break;
            case 107:
                listener.onGetArmingInfoProcResult(object);
                break;
            case 108:
                listener.onGetArmStatusProcResult(object);
                break;
            case 109:
                listener.onGetMirrorModeProcResult(object);
                break;
            case 110:
                listener.onGetIRModeProcResult(object);
                break;
            case 111:
                listener.onGetPIRSwitchProcResult(object);
                break;
            case 112:
                listener.onGetPIRSensitivityProcResult(object);
                break;
            case 113:
                listener.onGetCameraLockStatusProcResult(object);
                break;
            case 114:
                // 114 is listed but ends the method without any callback, which is the same result
                // as an unknown number reaching default.
                return;
            case 115:
                listener.onGetUpdateStatusProcResult(object);
                break;
            case 116:
                listener.onSearchRecordDateListProcResult(object);
                break;
            case 117:
                listener.onSearchRecordFileListProcResult(object);
                break;
            case 118:
                listener.onStartFetchRecThumbProcResult(object);
                break;
            case 119:
                listener.onStopFetchRecThumbProcResult(object);
                break;
            case 120:
                listener.onDeleteRecFileOfStorageProcResult(object);
                break;
            case 121:
                listener.onGetDeviceConnectedSessionNumProcResult(object);
                break;
            case 122:
                listener.onGetAllTimeRecordParamProcResult(object);
                break;
            case 123:
                listener.onGetCameraSignalProcResult(object);
                break;
            case 124:
                listener.onGetCameraUSBStatusProcResult(object);
                break;
            case 126:
                listener.onSetRadarSensitivityProResult(object);
                break;
            case 127:
                listener.onSetWideDynaRangeResult(object);
                break;
            case 128:
                listener.onSetPowerFreqResult(object);
                break;
            case 129:
                listener.onSetVoiceCodeProcResult(object);
                break;
            case 200:
                listener.onPlayDeviceRecordVideoProcResult(object);
                break;
            case 201:
                listener.onPlayRecViewCtrlProcResult(object);
                break;
            case 202:
                listener.onPlayRecOffsetCtrlProcResult(object);
                break;
            case 300:
                listener.onSetToneLanguageProcResult(object);
                break;
            case 301:
                listener.onChangeDevicePasswordProcResult(object);
                break;
            case 302:
                listener.onFormatSDCardProcResult(object);
                break;
            case 303:
                listener.onSetRecFileLengthByTimeProcResult(object);
                break;
            case 304:
                listener.onSetMotionDetectParamProcResult(object);
                break;
            case 305:
                listener.onSetResolutionProcResult(object);
                break;
            case 306:
                listener.onSetBitRateProcResult(object);
                break;
            case 307:
                listener.onSetMirrorModeProcResult(object);
                break;
            case 308:
                listener.onSetIRModeProcResult(object);
                break;
            case 309:
                listener.onSetPIRSwitchProcResult(object);
                break;
            case 310:
                listener.onSetPIRSensitivityProcResult(object);
                break;
            case 311:
                listener.onSetArmingInfoProcResult(object);
                break;
            case 312:
                listener.onConfigWIFIProcResult(object);
                break;
            case 313:
                listener.onSyncDevicetimeProcResult(object);
                break;
            case 314:
                listener.onRebootDeviceProcResult(object);
                break;
            case 315:
                listener.onGetDeviceTimeProcResult(object);
                break;
            case 316:
                // 316 likewise produces no callback.
                return;
            case 317:
                listener.onxMP2P_CMD_SET_PLANRECORDINFO(object);
                break;
            case 318:
                listener.onxMP2P_CMD_GET_PLANRECORDINFO(object);
                break;
            case 319:
                listener.onSetCameraVideoMode(object);
                break;
            case 320:
                listener.onGetCameraVideoMode(object);
                break;
            case 321:
                listener.onSetVideoQualityProcResult(object);
                break;
            case 322:
                listener.onGetCameraClarityProcResult(object);
                break;
            case 323:
                listener.onxMP2P_CMD_SET_VIDEOAREAPTZ(object);
                break;
            case 324:
                listener.onxMP2P_CMD_GET_VIDEOAREAPTZ(object);
                break;
            case 325:
                listener.onSetDeviceAudioVolProcResult(object);
                break;
            case 326:
                listener.onGetDeviceAudioVolProcResult(object);
                break;
            case 328:
                listener.onGetLightSwitchProcResult(object);
                break;
            case 329:
                listener.onSetLightSwitchProcResult(object);
                break;
            case 330:
                listener.onGetAlarmTimeProcResult(object);
                break;
            case 331:
                listener.onSetAlarmTimeProcResult(object);
                break;
            case 332:
                listener.onGetAudioRecCalFlagProcResult(object);
                break;
            case 333:
                listener.onSetAudioRecCalFlagProcResult(object);
                break;
            case 334:
                listener.onGetSDCardRecycleFlagProcResult(object);
                break;
            case 335:
                listener.onSetSDCardRecycleFlagProcResult(object);
                break;
            case 336:
                listener.onGetMotionDetectionLevelProcResult(object);
                break;
            case 337:
                listener.onSetMotionDetectionLevelProcResult(object);
                break;
            case 338:
                listener.onGetRecFileTimeProcResult(object);
                break;
            case 339:
                listener.onSetRecFileTimeProcResult(object);
                break;
            case 340:
                listener.onGetVideoSCATTRProcResult(object);
                break;
            case 341:
                listener.onSetVideoSCATTRProcResult(object);
                break;
            case 342:
                listener.onGetRecModeProcResult(object);
                break;
            case 343:
                listener.onSetRecModeProcResult(object);
                break;
            case 344:
                listener.onGetPlanAlarmSwitchProcResult(object);
                break;
            case 345:
                listener.onSetPlanAlarmSwitchProcResult(object);
                break;
            case 346:
                listener.onGetOSDDisplayProcResult(object);
                break;
            case 347:
                listener.onSetOSDDisplayProcResult(object);
                break;
            case 348:
                listener.onGetCorridorLightsModeProcResult(object);
                break;
            case 349:
                listener.onSetCorridorLightsModeProcResult(object);
                break;
            case 350:
                listener.onSetCorridorLightsSwitchProcResult(object);
                break;
            case 351:
                listener.onGetCorridorLightsSwitchProcResult(object);
                break;
            case 352:
                listener.onGetAlarmSoundStatusProcResult(object);
                break;
            case 353:
                listener.onSetAlarmSoundStatusProcResult(object);
                break;
            case 355:
                listener.onSetVideoFrameRateProcResult(object);
                break;
            case 356:
                listener.onGetVideoFrameRateProcResult(object);
                break;
            case 357:
                listener.onGetPresButtonLedProcResult(object);
                break;
            case 358:
                listener.onSetPresButtonLedProcResult(object);
                break;
            case 359:
                listener.onGetCameraTamperAlarmProcResult(object);
                break;
            case 360:
                // 360 notifies two listeners in order, magnet sensor first and then tamper alarm,
                // passing the same object to both. 372 below reaches onSetMagnetSensorResult on
                // its own.
                listener.onSetMagnetSensorResult(object);
                listener.onSetCameraTamperAlarmProcResult(object);
                break;
            case 361:
                listener.onGetBaseStationToneProcResult(object);
                break;
            case 362:
                listener.onSetBaseStationToneProcResult(object);
                break;
            case 363:
                listener.onSetCameraAutoAnswerProcResult(object);
                break;
            case 364:
                listener.onGetCameraAutoAnswerProcResult(object);
                break;
            case 365:
                listener.onGetCameraToneProcResult(object);
                break;
            case 366:
                listener.onSetCameraToneProcResult(object);
                break;
            case 367:
                listener.onSetCameraVolumeProcResult(object);
                break;
            case 368:
                listener.onGetCameraVolumeProcResult(object);
                break;
            case 371:
                listener.onSetGravitySensorResult(object);
                break;
            case 372:
                listener.onSetMagnetSensorResult(object);
                break;
            case 373:
                listener.onSyncQuickVoiceResult(object);
                break;
            case 375:
                listener.onSetWiFiConnectStatusProResult(object);
                break;
            case 376:
                listener.onGetCameraStatusListProResult(object);
                break;
            case 377:
                listener.onSetDeviceMicVolProResult(object);
                break;
            case 400:
                listener.onLockCameraProcResult(object);
                break;
            case 401:
                // In this table 401 produces nothing. For prefixed identifiers, dispatch handles
                // 401 itself as a background-mode result and never sends it here.
                return;
            case 900:
                listener.onManualSnapshotProcResult(object);
                break;
            case 901:
                listener.onManualRecordVideoProcResult(object);
                break;
            case 1000:
                listener.onFactoryDeviceProcResult(object);
                break;
            case 1001:
                listener.onClearCameraMatchInfoProcResult(object);
                break;
            case 1002:
            // 1002 and 1004 share the gateway new-version callback. For prefixed identifiers,
            // dispatch also sends 40 to this same callback.
            case 1004:
                listener.onNotifyGateWayNewVersionProcResult(object);
                break;
            case 1003:
                listener.onResetCameraParamWithChannelProcResult(object);
                break;
            case 1005:
                listener.onGatewayRegisterProcResult(object);
                break;
            case 2000:
                listener.onUploadDeviceLogProcResult(object);
                break;
            case 2001:
                // 2001 is recognised but dropped, like 114, 316 and 401 in this table.
                return;
            case 2002:
                listener.onDebugModeProcResult(object);
                break;
            case 5001:
            case 5002:
                // 5001 and 5002 fall through to a plain return and behave exactly like default.
                return;
            default:
                // Any number with no case, such as 15, 18 or 354, is ignored silently, with no log
                // and no call to the listener.
                return;
        }
    }

    /**
     * Pushes a command return result.
     * @param cmd Command identifier
     * @param result Result data
     */
    public final void pushCmdRet(int cmd, JSONObject result) {
        // The command number and result are forwarded unchanged to onPushCmdRet. Neither table is
        // consulted, and the devtype capture is not applied even when cmd is 1.
        this.listener.onPushCmdRet(cmd, result);
    }

    /**
     * Dispatches a command with the given device identifier and data.
     * Identifiers starting with certain prefixes use an alternate command mapping.
     * @param did The device identifier
     * @param commandType The numeric command identifier
     * @param data The command data
     */
    public final void dispatch(String did, int commandType, JSONObject data) {
        // A null did skips the prefix test and uses the shared table. The startsWith checks are
        // case-sensitive, so "dms..." takes the shared path.
        if (did != null &&
                (did.startsWith("ZTZF") || did.startsWith("DDMPP") || did.startsWith("DMS"))) {
            // Several numbers here mean different things from the shared table. For example,
            // command 4 from an id starting with "DMS" reaches onStartAudioStreamProcResult, while
            // from any other id it reaches onOpenCameraMicProcResult. In the same way, 5 to 7 map
            // to audio stop and talkback here but to mic and speaker there, and 10 maps to device
            // information here but to talkback start there.
            switch (commandType) {
                case 1:
                    try {
                        if (data != null && data.toString().contains("devtype")) {
                            // getInt throws JSONException when the top-level "devtype" is absent
                            // or cannot be read as an int. This catch absorbs that, leaving
                            // DeviceInfo2.deviceType as it was.
                            DeviceInfo2.deviceType = data.getInt("devtype");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // As on the shared path, onStartConnect runs whether or not the devtype read
                    // succeeded.
                    this.listener.onStartConnect(data);
                    return;
                case 2:
                    this.listener.onStartVideoStreamProcResult(data);
                    break;
                case 3:
                    this.listener.onStopVideoStreamProcResult(data);
                    break;
                case 4:
                    this.listener.onStartAudioStreamProcResult(data);
                    break;
                case 5:
                    this.listener.onStopAudioStreamProcResult(data);
                    break;
                case 6:
                    this.listener.onStartTalkbackProcResult(data);
                    break;
                case 7:
                    this.listener.onStopTalkbackProcResult(data);
                    break;
                case 10:
                    this.listener.onGetDeviceInformationProcResult(data);
                    break;
                case 40:
                    // 40 has no case in the shared table, so this is the only route by which 40
                    // produces a callback.
                    this.listener.onNotifyGateWayNewVersionProcResult(data);
                    break;
                case 41:
                    this.listener.onSyncDeviceInfoProcResult(data);
                    break;
                case 42:
                    // 42 is format SD card only for prefixed ids. The shared table uses 302 for
                    // the same callback and has no case for 42.
                    this.listener.onFormatSDCardProcResult(data);
                    break;
                case 305:
                    // 305 and 306 map to the same callbacks as in the shared table. Like 2, 3 and
                    // 41, they are repeated here but give the same result as falling back.
                    this.listener.onSetResolutionProcResult(data);
                    break;
                case 306:
                    this.listener.onSetBitRateProcResult(data);
                    break;
                case 401:
                    // 401 becomes a background-mode result here, whereas the shared table drops
                    // 401, so only prefixed ids ever reach onSetCameraBackgroundModeProcResult.
                    this.listener.onSetCameraBackgroundModeProcResult(data);
                    return;
                default:
                    // Numbers not listed in this switch, such as 8, 9 or 100, fall back to the
                    // shared table and behave as they do for other ids. Numbers 4 to 7 and 10 are
                    // always handled above for prefixed ids, so the shared meanings of those
                    // numbers are unreachable from these devices.
                    this.dispatchCommand(commandType, data);
                    break;
            }
        } else {
            // Non-prefixed and null identifiers use only the shared table, including its devtype
            // capture for command 1.
            this.dispatchCommand(commandType, data);
        }
    }
}
