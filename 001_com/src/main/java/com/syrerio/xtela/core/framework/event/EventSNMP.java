package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.mc.EventMessageResource;
import com.syrerio.xtela.core.objectmodel.common.EventPriorityList;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;

/**
 * <b>EventSNMP</b> is the event service of SNMP actions: it sends each event
 * as an SNMPv2c trap, community "public", to the manager of the settings
 * event.snmp.host and event.snmp.port. The trap's variables are the event
 * id, priority, endpoint, source, time, record, constraint and annotation,
 * numbered 1 to 8 under the trap's OID. A trap that can't be sent raises
 * SNMPSERVICEFAILED.
 */
public class EventSNMP implements EventHandler {

    /** the OID of the event trap, an enterprise OID to be assigned */
    public static final String TRAP_OID = "1.3.6.1.4.1.0.1";

    private static EventSNMP fgInstance = null;

    public static synchronized EventSNMP instance() {
        if (fgInstance == null) fgInstance = new EventSNMP();
        return fgInstance;
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventTime, String annotation)
            throws IOException, WmiException {
        notify(eventType, priority, endpointID, null, eventTime, null, null, annotation);
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventSource, String eventTime, String recordID,
                       String constraintID, String annotation)
            throws IOException, WmiException {
        PDU pdu = new PDU();
        pdu.setType(PDU.TRAP);
        pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(ManagementFactory.getRuntimeMXBean().getUptime() / 10)));
        pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(TRAP_OID)));
        String[] values = {eventType, null, endpointID, eventSource, eventTime, recordID, constraintID, annotation};
        for (int i = 0; i < values.length; i++)
            pdu.add(new VariableBinding(new OID(TRAP_OID + "." + (i + 1)),
                                        i == 1 ? new Integer32(priority) : new OctetString(values[i] == null ? "" : values[i])));
        try {
            CommunityTarget target = new CommunityTarget(
                new UdpAddress(InetAddress.getByName(EventDispatcherService.setting("event.snmp.host")),
                               Integer.parseInt(EventDispatcherService.setting("event.snmp.port"))),
                new OctetString("public"));
            target.setVersion(SnmpConstants.version2c);
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            try {
                snmp.send(pdu, target);
            } finally {
                snmp.close();
            }
        } catch (IOException e) {
            EventDispatcherService.raise(EventMessageResource.SNMPSERVICEFAILED, new EventPriorityList().getSNMPSERVICEFAILED(),
                                         eventType, endpointID, e.toString());
        }
    }
}
