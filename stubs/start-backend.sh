#!/usr/bin/env bash
# Starts the backend stand-in (stubs/Backend.java) in the background on 127.0.0.1:443 and returns
# once it answers; does nothing when it already runs. On first use it makes the stand-in's
# self-signed certificate (backend.example, upload.example) and a trust store holding it, for the
# JVMs that run the app (see pom.xml's surefire argLine), in target/backend.
set -e
cd "$(dirname "$0")/.."
dir=target/backend
answers() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
answers && exit 0
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
    rm -f "$dir/backend.p12"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=backend.example -ext SAN=dns:backend.example,dns:upload.example \
        -keystore "$dir/backend.p12" -storetype PKCS12 -storepass changeit
    keytool -exportcert -alias backend -keystore "$dir/backend.p12" -storepass changeit \
        -file "$dir/backend.cer"
    keytool -importcert -noprompt -alias backend -file "$dir/backend.cer" \
        -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
fi
nohup java stubs/Backend.java > "$dir/backend.log" 2>&1 &
for _ in $(seq 60); do
    answers && exit 0
    sleep 1
done
echo "The backend stand-in did not start; see $dir/backend.log" >&2
exit 1
