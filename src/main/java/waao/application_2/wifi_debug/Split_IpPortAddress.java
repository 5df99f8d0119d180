package waao.application_2.wifi_debug;

class Split_IpPortAddress {
    private String address;

    Split_IpPortAddress(String s) {
        address = s;
    }

    String Return_ip() {
        return String.valueOf(address.subSequence(address.indexOf('/') + 1, address.indexOf(':')));
    }

    String Return_port() {
        return String.valueOf(address.subSequence(address.indexOf(':') + 1, address.length()));
    }
}
