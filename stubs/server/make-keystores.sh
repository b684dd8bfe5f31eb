#!/bin/sh
# Re-creates the stand-in server's key store and the tests' trust store (both committed).
# Needs only the JDK's keytool. Run from anywhere: files are written next to this script.
set -eu
cd "$(dirname "$0")"
rm -f standin-server.p12 standin-trust.p12 standin.crt

# 1. key pair + self-signed certificate, valid 100 years (36500 days), for every stand-in host name
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -sigalg SHA256withRSA \
  -validity 36500 -dname "CN=stand-in test server" \
  -ext "SAN=dns:api.example,dns:campus.example,dns:app.example,dns:download.example,dns:qts.dortanex.com,dns:graph.qq.com,dns:obs.cn-north-1.myhuaweicloud.com,dns:picgall-zrscm.obs.cn-north-1.myhuaweicloud.com,dns:*.example,dns:*.dortanex.com,dns:*.qq.com,dns:*.obs.cn-north-1.myhuaweicloud.com,dns:localhost,ip:127.0.0.1" \
  -ext "KU=digitalSignature,keyEncipherment" -ext "EKU=serverAuth" \
  -storetype PKCS12 -keystore standin-server.p12 -storepass changeit -keypass changeit

# 2. the certificate alone (PEM), for curl --cacert
keytool -exportcert -rfc -alias standin -keystore standin-server.p12 -storepass changeit -file standin.crt

# 3. trust store holding only that certificate (what -Djavax.net.ssl.trustStore points at)
keytool -importcert -noprompt -alias standin -file standin.crt \
  -storetype PKCS12 -keystore standin-trust.p12 -storepass changeit
